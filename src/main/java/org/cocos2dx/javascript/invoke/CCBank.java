/*
 * Opens the bank screen through the task manager when the game invokes it; no JSON input is read.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 银行
 */
public class CCBank extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().openBank(mContext);
    }
}
