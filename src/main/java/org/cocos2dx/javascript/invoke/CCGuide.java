/*
 * Tells the task manager that the main page has opened; mainPageOpened decides what to show, and
 * nothing is chosen here.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

/**
 * @desc 主页打开：新手引导，否则主任务面板
 */
public class CCGuide extends CCCommonInvoke implements ICCInvoke {

    public CCGuide(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYGameTaskManager.getInstance().mainPageOpened(mContext);
    }
}
