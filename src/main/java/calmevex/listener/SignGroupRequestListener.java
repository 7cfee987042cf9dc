/*
 * Receives the sign-in task group response, stores its data in both the shared task manager and
 * the fragment, and rebinds the fragment's sign-in UI when data is present. Pretreatment and
 * errors are ignored, so a failed request leaves the previous group and UI in place.
 */
package calmevex.listener;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragment;

import calmevex.response.GameSignTaskListResponse;

/**
 * 签到任务组请求监听器
 */
public class SignGroupRequestListener implements LYBaseRequest.RequestListener {
    public final LYTaskFragment fragment;

    public SignGroupRequestListener(LYTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPretreatment(LYBaseResponse response) {

    }

    @Override
    public void onResponse(LYBaseResponse response) {
        // The cast assumes the request was built to produce a GameSignTaskListResponse.
        GameSignTaskListResponse signResponse = (GameSignTaskListResponse) response;
        //判断是否有任务数据
        fragment.signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup = signResponse.getData();
        // A null group is still written to both places, but binding is skipped.
        if (fragment.signTaskGroup != null) {
            fragment.bindSignData();
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
