/*
 * Script call handler that first logs a show event for the withdrawals page and then opens the
 * task manager's withdraw screen on the inherited game context. The event is committed before the
 * screen opens.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 提现
 */
public class CCWithdraw extends CCCommonInvoke implements ICCInvoke {

    public CCWithdraw(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_WITHDRAWALS);
        LYGameTaskManager.getInstance().showWithdraw(mContext, null);
    }
}
