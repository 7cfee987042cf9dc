/*
 * Script call handler that, when run, asks the task manager singleton to show its video award
 * dialog on the game context it inherits from CCCommonInvoke.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 砸金蛋
 */
public class CCSmashGoldenEggs extends CCCommonInvoke implements ICCInvoke {

    public CCSmashGoldenEggs(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().showVideoAwardDialog(mContext);
    }
}
