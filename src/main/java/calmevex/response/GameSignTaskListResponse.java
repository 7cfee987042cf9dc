/*
 * Parses the sign-in task group. The base class reads the status and message; on a 200 result the
 * entire body becomes data as an LYSignTaskGroup. Malformed JSON prints its stack trace and leaves
 * data unassigned.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYSignTaskGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到任务组
 */
public class GameSignTaskListResponse extends LYBaseResponse<LYSignTaskGroup> {

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // The whole response object is mapped into LYSignTaskGroup.
                data = LYJson.parseObject(object.toString(), LYSignTaskGroup.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
