/*
 * Parses the main task panel. After the base class reads the status, a 200 result maps the entire
 * JSON body into data as a MainTaskInfo. A JSON error prints the trace and leaves data unassigned.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.MainTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主线任务面板
 */
public class MainTaskInfoResponse extends LYBaseResponse<MainTaskInfo> {

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // The whole response object is mapped into MainTaskInfo.
                data = LYJson.parseObject(object.toString(), MainTaskInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
