/*
 * Picks a dialog from the user info. When getHideMainView is false it opens the main task dialog;
 * otherwise it opens the withdraw dialog with a null second argument. Nothing is reported back to
 * the script.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

public class CCNewsWelfare extends CCCommonInvoke implements ICCInvoke {

    public CCNewsWelfare(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        if (!LYGameTaskManager.getInstance().getGameUserInfo().getHideMainView())
            LYGameTaskManager.getInstance().showMainTaskDialog(mContext);
        else LYGameTaskManager.getInstance().showWithdraw(mContext,null);
    }

}
