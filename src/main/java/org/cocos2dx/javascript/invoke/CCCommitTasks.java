/*
 * Reads a task type from the request JSON and commits that achievement task through the task
 * manager, using the activity's context instead of this invoke's own.
 */
package org.cocos2dx.javascript.invoke;

import android.text.TextUtils;

import com.jalbero.star.AppActivity;
import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;
import org.json.JSONObject;

public class CCCommitTasks extends CCCommonInvoke implements ICCInvoke {

    public CCCommitTasks(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {


        JSONObject jsonObject = new JSONObject(invokeJson);

        String type = "";
        // getString coerces a number, so {"type":3} and {"type":"3"} both give 3. A missing or
        // empty type returns without committing, and non-numeric text makes parseInt throw
        // NumberFormatException.
        if (jsonObject.has("type")) {
            type = jsonObject.getString("type");

        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        int commit_type = Integer.parseInt(type);
        LYGameTaskManager.getInstance().commitAchievementTask(AppActivity.getContext(), commit_type);
    }

}
