/*
 * Opens the daily sign-in dialog through the task manager when the game invokes it; the invoke
 * type and JSON are only passed on to the base class.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 每日签到
 */
public class CCDailyAttendance extends CCCommonInvoke implements ICCInvoke {

    public CCDailyAttendance(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().showDailySignDialog(mContext);
    }
}
