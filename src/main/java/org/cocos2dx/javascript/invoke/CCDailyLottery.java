/*
 * Opens the daily lottery when the game invokes it, after sending the lottery page show event; the
 * event is sent before the manager call, whatever that call then does.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 每日抽奖
 */
public class CCDailyLottery extends CCCommonInvoke implements ICCInvoke {

    public CCDailyLottery(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_LOTTERY);
        LYGameTaskManager.getInstance().showDailyLottery(mContext);
    }
}
