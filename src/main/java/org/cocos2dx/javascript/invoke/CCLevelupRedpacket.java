/*
 * Shows the level-up red packet when invoked, but only after checkNumber(43) passes; otherwise it
 * returns without showing anything or sending any event.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 升级红包
 */
public class CCLevelupRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCLevelupRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        if (!checkNumber(43)) return;
        LYGameTaskManager.getInstance().showLevelupRedpacket(mContext);
    }
}
