/*
 * Opens the eliminate red packet page when invoked, but only if checkNumber(34) passes. The page
 * show event is sent only in that case, so a refused call leaves no event.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 消除红包
 */
public class CCEliminateRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCEliminateRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        if (!checkNumber(34)) return;
        LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_CLEAR);
        LYGameTaskManager.getInstance().showEliminateRedpacket(mContext);
    }
}
