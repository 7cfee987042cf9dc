/*
 * Receives the outcome of a task commit started from a WithdrawDialog. On success it dismisses the
 * progress dialog and the withdraw dialog, and calls the optional completeListener. It then shows
 * the ad reward dialog with argument 5, which reopens the withdraw screen when it closes. On
 * failure the message is toasted, the progress dialog closes, and WithdrawDialog.setSubmitting
 * sets the submitting state back to false.
 */
package calmevex.ui;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawTaskCallback implements LYTaskUtils.TaskCommitCallback {

    public final WithdrawDialog dialog;

    public WithdrawTaskCallback(WithdrawDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTaskSucceed(int taskId, int reward) {
        dialog.progressDialog.dismiss();
        dialog.dismiss();
        if (dialog.completeListener != null) {
            dialog.completeListener.onComplete();
        }
        LYGameTaskManager.getInstance().showAdRewardDialogCallback(dialog.mContext, 5, new VideoRewardDialog.RewardCallback() {
            @Override
            public void onClose() {
                LYGameTaskManager.getInstance().showWithdraw(dialog.mContext, null);
            }
        });
    }

    @Override
    public void onTaskFailed(int taskId, String msg) {
        LYToastUtils.show(dialog.mContext, msg);
        dialog.progressDialog.dismiss();
        WithdrawDialog.setSubmitting(dialog, false);
    }
}
