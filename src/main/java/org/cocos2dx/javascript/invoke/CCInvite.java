/*
 * Shows the invite entrance with the flag set to true; CCInviteIntroduction makes the same call
 * with false, which is the only difference between them.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 邀请好友，同GameMainHandler的INVITE：关闭后接着新人流程
 */
public class CCInvite extends CCCommonInvoke implements ICCInvoke {

    public CCInvite(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().showInviteEntrance(mContext, true);
    }
}
