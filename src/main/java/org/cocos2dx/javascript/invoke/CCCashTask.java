/*
 * Opens the money task dialog when the game invokes it, but only when showMoneyTaskGameView
 * returns true; otherwise nothing happens.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 现金任务
 */
public class CCCashTask extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() {
        if (!LYGameTaskManager.getInstance().showMoneyTaskGameView()) return;
        LYGameTaskManager.getInstance().showMoneyTaskDialog(mContext);
    }
}
