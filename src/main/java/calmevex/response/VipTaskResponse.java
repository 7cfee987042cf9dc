/*
 * Parses a VIP task detail reply. max and count are read from the top level on every reply, and on
 * code 200 the whole reply object is mapped onto LYVipTaskInfo as data.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYVipTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP任务详情
 */
public class VipTaskResponse extends LYBaseResponse<LYVipTaskInfo> {
    public int max;//目标次数
    public int count;//已完成次数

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
            // Read before the code check, so failed replies still fill these fields, with 0 for
            // missing keys.
            max = object.optInt("max");
            count = object.optInt("count");

            if (getResultCode() == 200) {
                // Passes the entire top-level object, not a nested key, to the mapper.
                data = LYJson.parseObject(object.toString(), LYVipTaskInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
