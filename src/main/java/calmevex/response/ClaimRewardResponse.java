/*
 * Parses the reward claim reply. It reads the result code, takes the message from "msg" or else
 * "message", stores the reward as data when the code is 200, and writes the server time stamp into
 * the task manager's webTime. Parse errors are printed and leave any fields already set.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取金币奖励
 */
public class ClaimRewardResponse extends LYBaseResponse<Integer> {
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
            if (getResultCode() == 200) {
                // optInt yields 0 when "reward" is absent.
                data = object.optInt("reward");
            }
            if (object.has("time_stamp")) {
                // Updated even when the code is not 200.
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(object.optString("time_stamp"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
