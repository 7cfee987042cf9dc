/*
 * Opens the bubble dialog from the task manager and reports how it ended back to the script
 * through CCInvoked.callback, tagged with this request's invoke type. Nothing opens when
 * checkNumber(31) is false, and the request JSON is never read.
 */
package org.cocos2dx.javascript.invoke;

import android.util.Log;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

public class CCBubbleRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCBubbleRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        if(!checkNumber(31)) return;
        LYGameTaskManager.getInstance().showBubblesRedpacket(mContext,new LYCustomspassCallback() {
            @Override
            public void close(int status) {
                Log.d(TAG, "close: ");
                // Any close, whatever its status, reports state 1, and a dismiss reports state -1.
                // For code 10019 a close evaluates cc.mig.UILayer.GetDataToSet(10019,{"state" : 1
                // }).
                CCInvoked.callback(invokeType,"{\"state\" : 1 }");
            }

            @Override
            public void onDismiss() {
                CCInvoked.callback(invokeType,"{\"state\" : -1 }");
            }

        });
    }
}
