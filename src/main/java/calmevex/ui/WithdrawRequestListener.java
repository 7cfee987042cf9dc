/*
 * Handles the answer to a WithdrawDialog request. It always dismisses the dialog's progress
 * indicator. On success it adds one extra withdrawal to the user info, marks it unused, flags the
 * grant and moves the dialog to state 3. On failure or a transport error it clears the requesting
 * flag and shows a toast.
 */
package calmevex.ui;

import com.jalbero.base.web.request.LYBaseRequest.RequestListener;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawRequestListener implements RequestListener {
    public final WithdrawDialog dialog;

    public void onPretreatment(LYBaseResponse response) {
    }

    public WithdrawRequestListener(WithdrawDialog withdrawDialog) {
        this.dialog = withdrawDialog;
    }

    public void onError(Exception exception) {
        LYToastUtils.show(this.dialog.mContext, "网络异常");
        this.dialog.progressDialog.dismiss();
        WithdrawDialog.setRequesting(this.dialog, false);
    }

    public void onResponse(LYBaseResponse response) {
        this.dialog.progressDialog.dismiss();
        if (response.isSuccess()) {
            // The cached user info is changed locally, so the new extra withdrawal counts before
            // any server refresh.
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals++;
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals_used = false;
            WithdrawDialog.setExtraGranted(this.dialog, true);
            this.dialog.updateState(3);
            return;
        }
        // The requesting flag is cleared only on failure, so the user can send the request again.
        WithdrawDialog.setRequesting(this.dialog, false);
        LYToastUtils.show(this.dialog.mContext, response.getMsg());
    }
}
