/*
 * Handles the result of a task commit started from a WithdrawDialog. On success it closes the
 * progress and withdraw dialogs, calls the optional completeListener, and shows the ad reward
 * dialog, which reopens the withdraw screen when it closes. On failure it toasts the message,
 * closes the progress dialog and sets the dialog's submitting state back to false.
 */
package calmevex.ui;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * Same flow as WithdrawTaskCallback, except that 1 is passed to showAdRewardDialogCallback instead of 5.
 */
public class NewUserTaskCallback implements LYTaskUtils.TaskCommitCallback {

    public final WithdrawDialog dialog;

    public NewUserTaskCallback(WithdrawDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTaskSucceed(int taskId, int reward) {
        dialog.progressDialog.dismiss();
        dialog.dismiss();
        if (dialog.completeListener != null) {
            dialog.completeListener.onComplete();
        }
        LYGameTaskManager.getInstance().showAdRewardDialogCallback(dialog.mContext, 1, new VideoRewardDialog.RewardCallback() {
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
