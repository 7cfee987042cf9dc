/*
 * Opens the CPD activation dialog through the task manager when the game invokes it; nothing from
 * invokeJson is used.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc CPD激活
 */
public class CCCpdActive extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
    }
}
