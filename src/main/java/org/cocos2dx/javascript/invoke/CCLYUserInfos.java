/*
 * Pushes the task manager's current user info and its showCplView flag to the script through
 * CCInvoked.updateUserInfo; the request JSON is ignored.
 */
package org.cocos2dx.javascript.invoke;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * 刷新数据
 */
public class CCLYUserInfos extends CCCommonInvoke implements ICCInvoke {


    public CCLYUserInfos(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        CCInvoked.updateUserInfo();
    }
}
