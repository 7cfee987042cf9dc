/*
 * Reads only the result code and message, taking "msg" over "message" when both exist, and parses
 * no data. Malformed JSON is printed and otherwise ignored.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只解析状态码和消息的响应
 */
public class SimpleResponse extends LYBaseResponse<Integer> {

    @Override
    public void parseData(String json) {
        setResponse(json);
        try {
            JSONObject object = new JSONObject(json);
            setResultCode(object.optInt("code"));
            if (object.has("msg")) {
                setMsg(object.optString("msg"));
            } else if (object.has("message")) {
                setMsg(object.optString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
