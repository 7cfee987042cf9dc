/*
 * Opens the CPL withdrawal dialog when the game invokes it, provided the task manager holds task
 * info under key 20; otherwise the call returns silently.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc CPL提现，需配置任务20
 */
public class CCCplWithdrawalsMoney extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() {
        if (LYGameTaskManager.getInstance().getTaskInfoMaps().get(20) == null) return;
        LYCplWithdrawMoneyDialog.showCplWithDrawMoney(mContext);
    }
}
