/*
 * Handles the sign-in response for DailySignDialog; onResponse and onError both close the progress
 * dialog. On success it marks the day as signed and shares the updated group with the task
 * manager. It then stops the scale animation, refreshes the view, shows the reward result and logs
 * a sign event. A failed response shows its message, and a network error shows a retry toast.
 */
package calmevex.ui;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 签到请求回调（签到弹窗）。
 */
public class SignInCallback implements LYBaseRequest.RequestListener {
    public final DailySignDialog dialog;
    public final String reward;

    public SignInCallback(DailySignDialog dialog, String reward) {
        this.dialog = dialog;
        this.reward = reward;
    }

    @Override
    public void onPretreatment(LYBaseResponse response) {

    }

    @Override
    public void onResponse(LYBaseResponse response) {
        dialog.progressDialog.dismiss();
        if (response.isSuccess()) {
            // Applied locally instead of refetching the group: signStatus becomes 1 and signDay 3
            // becomes 4.
            dialog.signTaskGroup.signStatus = 1;
            dialog.signTaskGroup.signDay += 1;
            // Stored on the manager so that later sign entries see the signed state.
            LYGameTaskManager.getInstance().signTaskGroup = dialog.signTaskGroup;
            dialog.scaleAnimatorSet.cancel();
            dialog.refreshSignData();

            LYGameTaskManager.getInstance().showRedPacketResult(dialog.mContext, reward, "奖励将发放至微信账户，请注意查收");
            LYEventCommit.commitEvent(dialog.mContext, LYEventCommit.event_qiandao, "签到成功");
        } else {
            LYToastUtils.show(dialog.mContext, response.getMsg());
        }
    }

    @Override
    public void onError(Exception e) {
        LYToastUtils.show(dialog.mContext, "签到失败,请检查网络后重试");
        dialog.progressDialog.dismiss();
    }
}
