/*
 * Handles a game call that opens either the achievement page or the daily task page. It parses
 * invokeJson, sends a page show event and then opens the page.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 成就和每日任务，type为1打开成就页，否则打开每日任务页
 */
public class CCAchievementAndDailyTask extends CCCommonInvoke implements ICCInvoke {

    public CCAchievementAndDailyTask(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        JSONObject jsonObject = new JSONObject(invokeJson);
        // Defaults to the daily page; only type 1 selects achievements, so both {"type":3} and {}
        // open page 2. getInt throws JSONException when type is not a number.
        int pageId = 2;
        if (jsonObject.has("type")) {
            pageId = jsonObject.getInt("type") == 1 ? 1 : 2;
        }
        LYEventCommit.commitShowEvent(mContext, pageId == 1 ? LYEventCommit.PAGE_ACHIEVEMENT : LYEventCommit.PAGE_DAILY);
        LYGameTaskManager.getInstance().showAchievement(mContext, pageId);
    }
}
