/*
 * Shows the invite entrance with the flag set to false; CCInvite passes true, which is the only
 * difference between them.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 邀请介绍，只弹邀请入口
 */
public class CCInviteIntroduction extends CCCommonInvoke implements ICCInvoke {

    public CCInviteIntroduction(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().showInviteEntrance(mContext, false);
    }
}
