/*
 * Runs three steps on each call. It records a show event for PAGE_REDPACKET_LEVEL, commits the
 * ACHIEVEMENT_LEVEL task, then opens the Customspass dialog. Only a dismiss reaches the script, as
 * state -1. close is left empty, so this invoke never sends state 1, unlike CCBubbleRedpacket.
 */
package org.cocos2dx.javascript.invoke;

import android.util.Log;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

public class CCCustomspassRedpacket extends CCCommonInvoke implements ICCInvoke{

    public CCCustomspassRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        // The event and the task commit happen before the dialog opens, and they happen however
        // the dialog later ends.
        LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_LEVEL);

        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL)
                .getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).commintTask(mContext);

        LYGameTaskManager.getInstance().showCustomspassRedPacket(mContext, new LYCustomspassCallback() {
            // Sends nothing; the script's only answer comes from onDismiss.
            @Override
            public void close(int status) {
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "close: {\"state\" : -1 }");
                CCInvoked.callback(invokeType,"{\"state\" : -1 }");
            }
        });
    }
}
