package calmevex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import calmevex.request.GameSignTaskListRequest;
import calmevex.request.GameWithdrawalsListRequest;
import calmevex.request.TaskListRequest;
import calmevex.request.WithdrawalsListRequest;
import calmevex.response.GameWithdrawalsListResponse;
import calmevex.response.WithdrawalsListResponse;

/**
 * SDK 初始化：有 token 时先刷新用户，再加载任务列表、提现档位和签到组，全部完成后回调 onSDKInit；
 * 任一请求网络失败回调 onError
 */
public class InitTask implements LYRxJavaUtil.OnRxAndroidListener {
    public final OnSucceedListener listener;
    public final LYGameTaskManager manager = LYGameTaskManager.getInstance();
    public int pending;
    public boolean failed;
    /** Loading after a login: the SDK init callback has already run. */
    public boolean afterLogin;

    public InitTask(OnSucceedListener listener) {
        this.listener = listener;
    }

    @Override
    public Object doInBackground() {
        return LYUserCacheUtils.getToken(manager.appContext);
    }

    @Override
    public void onFinish(Object token) {
        if (TextUtils.isEmpty((String) token)) {
            loadData();
            return;
        }
        LYUserCacheUtils userCacheUtils = new LYUserCacheUtils(manager.appContext);
        userCacheUtils.setListener(new OnSucceedListener() {
            @Override
            public void onSucceed() {
                loadData();
            }

            @Override
            public void onError(String msg) {
                InitTask.this.onError(new Exception(msg));
            }
        });
        userCacheUtils.refresh();
    }

    @Override
    public void onError(Throwable e) {
        if (!failed) {
            failed = true;
            if (!afterLogin) {
                manager.getInitCallback().onError(500, e.getMessage());
            }
            listener.onError(e.getMessage());
        }
    }

    public void loadData() {
        Context context = manager.appContext;
        String token = manager.getUserInfo().token;
        pending = 4;
        TaskListRequest.TaskListRequestImpl taskList = new TaskListRequest.TaskListRequestImpl(context);
        taskList.token = token;
        new TaskListRequest(taskList.context, taskList).request(new DataListener());
        WithdrawalsListRequest.Default amounts = new WithdrawalsListRequest.Default(context);
        amounts.token = token;
        new WithdrawalsListRequest(amounts.context, amounts).request(new DataListener() {
            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess() && ((WithdrawalsListResponse) response).getListData() != null) {
                    manager.amountList.clear();
                    manager.amountList.addAll(((WithdrawalsListResponse) response).getListData());
                }
                super.onResponse(response);
            }
        });
        GameWithdrawalsListRequest.Default gameAmounts = new GameWithdrawalsListRequest.Default(context);
        gameAmounts.token = token;
        new GameWithdrawalsListRequest(gameAmounts.context, gameAmounts).request(new DataListener() {
            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess() && ((GameWithdrawalsListResponse) response).getListData() != null) {
                    manager.setGameAmountList(((GameWithdrawalsListResponse) response).getListData());
                }
                super.onResponse(response);
            }
        });
        new GameSignTaskListRequest.Default(context).copy().request(new DataListener() {
            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess()) {
                    manager.signTaskGroup = (LYSignTaskGroup) response.getData();
                }
                super.onResponse(response);
            }
        });
    }

    /**
     * 数据已由响应解析写入管理器，这里只计数，全部返回后初始化完成
     */
    public class DataListener implements LYBaseRequest.RequestListener {
        @Override
        public void onPretreatment(LYBaseResponse response) {
        }

        @Override
        public void onResponse(LYBaseResponse response) {
            if (--pending == 0 && !failed) {
                if (!afterLogin) {
                    manager.getInitCallback().onSDKInit();
                }
                listener.onSucceed();
            }
        }

        @Override
        public void onError(Exception e) {
            InitTask.this.onError(e);
        }
    }
}
