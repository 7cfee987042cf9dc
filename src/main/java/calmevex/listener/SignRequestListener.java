/*
 * Handles the result of a sign-in request made from the task fragment. On success it updates the
 * shared sign-in group locally instead of fetching it again, rebinds the fragment, refreshes the
 * coin display, shows the reward dialog with taskName and logs an event. On a refusal or a network
 * error it shows a toast instead. The progress dialog is dismissed on every outcome.
 */
package calmevex.listener;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragment;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 签到请求
 */
public class SignRequestListener implements LYBaseRequest.RequestListener {
    public final LYTaskFragment fragment;
    public final String taskName;

    public SignRequestListener(LYTaskFragment fragment, String name) {
        this.fragment = fragment;
        this.taskName = name;
    }

    @Override
    public void onPretreatment(LYBaseResponse response) {

    }

    @Override
    public void onResponse(LYBaseResponse response) {
        fragment.progressDialog.dismiss();
        if (response.isSuccess()) {
            // Sets signStatus to 1 and increments signDay locally, for example from 3 to 4. The
            // manager's signTaskGroup must already be non-null, as SignGroupRequestListener sets
            // it.
            LYGameTaskManager.getInstance().signTaskGroup.signStatus = 1;
            LYGameTaskManager.getInstance().signTaskGroup.signDay += 1;
            fragment.signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
            fragment.bindSignData();
            fragment.updateCoinDisplay();

            LYGameTaskManager.getInstance().showRedPacketResult(LYTaskFragment.accessContext(fragment), taskName, "奖励将发放至微信账户，请注意查收");
            LYEventCommit.commitEvent(LYTaskFragment.accessContext(fragment), LYEventCommit.event_qiandao, "签到成功");
        } else {
            // The server's message explains why the sign-in was refused.
            LYToastUtils.show(LYTaskFragment.accessContext(fragment), response.getMsg());
        }
    }

    @Override
    public void onError(Exception e) {
        LYToastUtils.show(LYTaskFragment.accessContext(fragment), "签到失败,请检查网络后重试");
        fragment.progressDialog.dismiss();
    }
}
