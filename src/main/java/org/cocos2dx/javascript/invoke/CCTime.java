/*
 * Sends the task manager's offline time in seconds to the script's cc.mig.UILayer.GetTime as a raw
 * script call, so no invoke type is attached and the request JSON goes unused.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;

/**
 * 时间
 */
public class CCTime extends CCCommonInvoke implements ICCInvoke {

    public CCTime(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {

        // The seconds are read when the string is built, not when the GL thread runs it; a value
        // of 120 gives cc.mig.UILayer.GetTime(120).
        CCInvoked.callback("cc.mig.UILayer.GetTime(" + LYGameTaskManager.getInstance().getOfflineSecondTime() + ")");
    }
}
