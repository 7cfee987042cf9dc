/*
 * Guides the user through watching a reward video, either to complete a withdrawal task or to earn
 * an extra withdrawal chance. All three entry points share one static instance. Each entry goes
 * through open, which dismisses any previous dialog and sets the listener and task id; updateState
 * then picks the texts. A click in state 1 or 2 sets a busy flag and calls playVideo. When the
 * video closes, state 2 sends the extra-withdrawal request with this dialog as its listener, and
 * state 1 calls submitTask. State 3 needs extraGranted and hands control to verifyListener.
 */
package calmevex.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.listener.CompleteListener;
import calmevex.request.SubmitVipTaskRequest;
import calmevex.request.WithdrawalsExtraRequest;

/**
 * 提现任务弹窗。state 1：看一个激励视频完成任务（show 的任务 id，或 showTask 的现金任务），
 * 成功交给 WithdrawTaskCallback / NewUserTaskCallback；state 2：提现前看视频申请一次额外提现机会
 * （WithdrawRequestListener）；state 3：机会已到手，"立即提现" 交回调用方。
 */
public class WithdrawDialog extends LYBaseDialog implements View.OnClickListener {
    public static WithdrawDialog instance;
    public TextView titleView;
    public TextView descView;
    public TextView actionButton;
    public ProgressDialog progressDialog;
    public CompleteListener completeListener;
    public OnSucceedListener verifyListener;
    public LYVipTaskInfo vipTaskInfo;
    public int taskId;
    public String money;
    public int state;
    public boolean submitting;
    public boolean requesting;
    public boolean extraGranted;

    public WithdrawDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    /**
     * Returns the new dialog with only the listener and taskId set. Callers still have to call
     * updateState and show.
     */
    public static WithdrawDialog open(Context context, CompleteListener listener, int taskId) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new WithdrawDialog(context);
        instance.completeListener = listener;
        instance.taskId = taskId;
        return instance;
    }

    /**
     * @param taskId 任务类型，如每日奖励的 3（看激励视频）
     */
    public static void show(Context context, CompleteListener listener, int taskId) {
        open(context, listener, taskId).updateState(1);
        instance.show();
    }

    /**
     * 现金任务：taskInfo 来自 VipTaskInfoRequest（ext 项带自己的 task_type）。
     */
    public static void showTask(Context context, CompleteListener listener, LYVipTaskInfo taskInfo, int taskId) {
        open(context, listener, taskId).vipTaskInfo = taskInfo;
        instance.updateState(1);
        instance.show();
    }

    /**
     * 提现前的验证：已有未用的额外提现机会时直接进入 state 3。
     */
    public static void showWithdrawVerify(Context context, int taskId, String money, OnSucceedListener listener) {
        // This path passes a null CompleteListener because it reports through verifyListener
        // instead.
        open(context, null, taskId).money = money;
        instance.verifyListener = listener;
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        // Example: extra_withdrawals 1 with extra_withdrawals_used false opens in state 3.
        // extra_withdrawals 0, or a chance already used, opens in state 2.
        instance.extraGranted = userInfo.extra_withdrawals > 0 && !userInfo.extra_withdrawals_used;
        instance.updateState(instance.extraGranted ? 3 : 2);
        instance.show();
    }

    /**
     * These static setters let code outside the click path change the flags that onClick checks
     * before playing a video or finishing in state 3.
     */
    public static void setSubmitting(WithdrawDialog dialog, boolean submitting) {
        dialog.submitting = submitting;
    }

    public static void setRequesting(WithdrawDialog dialog, boolean requesting) {
        dialog.requesting = requesting;
    }

    public static void setExtraGranted(WithdrawDialog dialog, boolean extraGranted) {
        dialog.extraGranted = extraGranted;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw_task, null);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        actionButton = view.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    public void updateState(int state) {
        this.state = state;
        if (state == 1) {
            // The task name comes from the task map keyed by taskId, and a missing entry falls
            // back to a generic word. With vipTaskInfo set, the text shows its reward and ignores
            // the map entry.
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            titleView.setText("提现任务");
            descView.setText(vipTaskInfo != null ? "观看视频即可获得" + vipTaskInfo.reward + "元现金"
                    : "观看视频完成" + (taskInfo != null ? taskInfo.task_name : "任务") + "，领取提现奖励");
            actionButton.setText("去完成");
        } else if (state == 2) {
            titleView.setText("提现验证");
            descView.setText("观看一个视频完成验证，即可提现" + money + "元");
            actionButton.setText("去验证");
        } else {
            titleView.setText("验证成功");
            descView.setText("已获得一次提现机会");
            actionButton.setText("立即提现");
        }
    }

    @Override
    public void onClick(View v) {
        // Close is checked first, so it works in every state, even while a busy flag is set.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (state == 3) {
            // Without a granted chance the button does nothing. With one, the chance is marked
            // used on the shared user info before the dialog closes and verifyListener runs. A
            // later showWithdrawVerify on that same user info therefore computes extraGranted
            // false and opens in state 2.
            if (!extraGranted) return;
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals_used = true;
            dismiss();
            verifyListener.onSucceed();
        } else if (state == 2) {
            // requesting and submitting each block repeated taps until they are cleared. In this
            // class only a failed video clears them.
            if (requesting) return;
            requesting = true;
            playVideo();
        } else {
            if (submitting) return;
            submitting = true;
            playVideo();
        }
    }

    /**
     * The task or the extra-withdrawal request goes out once the reward video is closed. A video
     * that fails to play clears the flag, so the button works again.
     */
    public final void playVideo() {
        // The listener is set before loading, so this load's callbacks reach this dialog. onClose
        // reads state at close time, not at click time.
        LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
            @Override
            public void onFail() {
                LYToastUtils.show(mContext, "视频加载失败，请稍后再试");
                submitting = false;
                requesting = false;
            }

            @Override
            public void onClose() {
                // A new ProgressDialog is made on each close, and nothing in this class dismisses
                // it.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("提交中");
                progressDialog.show();
                if (state == 2) {
                    WithdrawalsExtraRequest.WithdrawalsExtraRequestBuilder builder = new WithdrawalsExtraRequest.WithdrawalsExtraRequestBuilder(mContext);
                    builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                    builder.build().request(new WithdrawRequestListener(WithdrawDialog.this));
                } else {
                    submitTask();
                }
            }

            @Override
            public void onVideoComplete() {
            }
        }).loadRewardVideoAd(mContext);
    }

    /**
     * 现金任务的主项走 submit-vip-task；其余按任务类型提交，带上回调显示的视频币：
     * 新人任务（getTaskMap）1 个，用 NewUserTaskCallback；其余 5 个，用 WithdrawTaskCallback。
     */
    public final void submitTask() {
        String userId = LYGameTaskManager.getInstance().getUserInfo().user_id;
        // Only a cash task whose entry is not an ext item goes through SubmitVipTaskRequest.
        // Success, a server failure and a network error are all reported to WithdrawTaskCallback
        // under task_vip_money, with 0 passed on success.
        if (vipTaskInfo != null && !vipTaskInfo.ext) {
            final WithdrawTaskCallback callback = new WithdrawTaskCallback(this);
            new SubmitVipTaskRequest.SubmitVipTaskRequestBuilder(mContext)
                    .setToken(LYGameTaskManager.getInstance().getUserInfo().token)
                    .setTaskReward(vipTaskInfo.reward)
                    .setAdPlatform(vipTaskInfo.ad_platform)
                    .build().request(new LYBaseRequest.RequestListener() {
                        @Override
                        public void onPretreatment(LYBaseResponse response) {
                        }

                        @Override
                        public void onResponse(LYBaseResponse response) {
                            if (response.isSuccess()) {
                                callback.onTaskSucceed(LYTaskInfo.task_vip_money, 0);
                            } else {
                                callback.onTaskFailed(LYTaskInfo.task_vip_money, response.getMsg());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            callback.onTaskFailed(LYTaskInfo.task_vip_money, "网络异常,请重试");
                        }
                    });
            return;
        }
        // An ext item submits under its own task_type; without vipTaskInfo, taskId is used.
        int taskType = vipTaskInfo != null ? vipTaskInfo.task_type : taskId;
        // The parts are joined with no separator. Example: type 3, millis 1234 and user u1 give
        // withdraw_task_31234u1, so repeated submissions differ only by time.
        String id = "withdraw_task_" + taskType + System.currentTimeMillis() + userId;
        // The lookup uses the resolved taskType, so an ext cash item is classed by its own type,
        // not by taskId.
        boolean newUser = LYGameTaskManager.getInstance().getTaskMap().containsKey(taskType);
        new LYTaskUtils(mContext).commitTaskWithExtra(taskType, id, newUser ? 1 : 5,
                newUser ? new NewUserTaskCallback(this) : new WithdrawTaskCallback(this));
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Clearing instance means later static calls don't try to dismiss this dialog again.
        instance = null;
    }
}
