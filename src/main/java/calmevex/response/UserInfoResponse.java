/*
 * Parses the user info reply. The message comes from "msg" or "message", the "user_info" object is
 * mapped into LYUserInfo as data when the code is 200, and the server time stamp is written into
 * the task manager's webTime. It catches Exception, so any exception thrown during parsing is
 * printed and stops the remaining steps.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoResponse extends LYBaseResponse<LYUserInfo> {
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
                // getString throws when "user_info" is absent, and an exception here also skips
                // the time_stamp update below.
                data = LYJson.parseObject(object.getString("user_info"), LYUserInfo.class);
            }

            if (object.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(object.optString("time_stamp"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
