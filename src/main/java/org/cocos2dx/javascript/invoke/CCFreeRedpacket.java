/*
 * Requests the free red packet group when invoked, but only if checkNumber(33) passes; otherwise
 * nothing happens. The same number 33 is passed to both calls.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 免费红包
 */
public class CCFreeRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCFreeRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        if (!checkNumber(33)) return;
        LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, 33, "FREE");
    }
}
