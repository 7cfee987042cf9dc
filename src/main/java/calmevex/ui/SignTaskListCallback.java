/*
 * Receives the sign task group for DailySignDialog. When the response succeeds and carries data,
 * the group is stored on the dialog and on the manager, and the view is refreshed. A failed or
 * empty response, or a network error, leaves the dialog's current data unchanged.
 */
package calmevex.ui;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYSignTaskGroup;

/**
 * 签到任务组请求回调（签到弹窗）。
 */
public class SignTaskListCallback implements LYBaseRequest.RequestListener {
    public final DailySignDialog dialog;

    public SignTaskListCallback(DailySignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPretreatment(LYBaseResponse response) {

    }

    @Override
    public void onResponse(LYBaseResponse response) {
        // The group is kept on the manager too, so later sign entries and SignInCallback share it.
        if (response.isSuccess() && response.getData() != null) {
            // The data must be an LYSignTaskGroup, or this cast throws ClassCastException.
            dialog.signTaskGroup = (LYSignTaskGroup) response.getData();
            LYGameTaskManager.getInstance().signTaskGroup = dialog.signTaskGroup;
            dialog.refreshSignData();
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
