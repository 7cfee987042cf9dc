/*
 * One panel serves two paths. showTask fills the reward and progress text either from the VIP
 * task, in yuan, or from the manager's task map, in coins, then shows the dialog. taskType,
 * taskInfo and listener must be set before the video button is pressed, which showTask does.
 * finish() is the common success exit: it dismisses the dialog and notifies the listener.
 */
package calmevex.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.listener.CompleteListener;
import calmevex.request.SubmitVipTaskRequest;

/**
 * 看视频任务弹窗。没有 taskInfo 时，按钮播放激励视频并提交 taskType 任务
 * （LYGameTaskManager.commitTask）；有 taskInfo（现金任务，shanhu/limobi 平台）时，在该平台播放激励视频，
 * 看完后提交现金任务（SubmitVipTaskRequest）。完成后关闭弹窗并回调 listener。
 */
public class VideoTaskDialog extends LYBaseDialog {
    public static VideoTaskDialog instance;
    public int taskType;
    /**
     * Null for a plain coin task; a non-null value selects the VIP path.
     */
    public LYVipTaskInfo taskInfo;
    public CompleteListener listener;
    public TextView rewardView;
    public TextView progressView;
    /**
     * Made anew by each playVipVideo call and read by its own load callback to show the ad.
     */
    public LYRewardVideoView rewardVideoView;
    public boolean complete;

    public VideoTaskDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    /**
     * Plain coin task: the same as showTask with no VIP info.
     */
    public static void show(Context context, int taskType, CompleteListener listener) {
        showTask(context, taskType, null, listener);
    }

    public static void showTask(Context context, int taskType, LYVipTaskInfo taskInfo, CompleteListener listener) {
        // Replaces a dialog that is already open; its onDismissed clears instance before the new
        // one is stored.
        if (instance != null) {
            instance.dismiss();
        }
        instance = new VideoTaskDialog(context);
        instance.taskType = taskType;
        instance.taskInfo = taskInfo;
        instance.listener = listener;
        if (taskInfo != null) {
            // VIP amounts are shown in yuan: reward 0.5 reads "0.5元", and count 1 with max 3 reads
            // "1/3".
            instance.rewardView.setText(taskInfo.reward + "元");
            instance.progressView.setText(taskInfo.count + "/" + taskInfo.max);
        } else {
            // A task type missing from the map keeps the layout's default texts.
            LYTaskInfo task = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (task != null) {
                instance.rewardView.setText("+" + task.reward + "金币");
                instance.progressView.setText(task.count + "/" + task.max);
            }
        }
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_video_task, null);
        rewardView = view.findViewById(R.id.tv_reward);
        progressView = view.findViewById(R.id.tv_progress);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is chosen at click time from the fields showTask set.
                if (taskInfo == null) {
                    // mContext must be an Activity for this cast. Only onSucceed closes the dialog
                    // and notifies the listener; an error just shows a toast and leaves the dialog
                    // open.
                    LYGameTaskManager.getInstance().commitTask((Activity) mContext, taskType, true, new OnSucceedListener() {
                        @Override
                        public void onSucceed() {
                            finish();
                        }

                        @Override
                        public void onError(String msg) {
                            LYToastUtils.show(mContext, msg);
                        }
                    });
                } else {
                    playVipVideo();
                }
            }
        });
        return view;
    }

    /**
     * The video plays on the task's own platform; only a video watched to the end submits the task.
     */
    public final void playVipVideo() {
        // Reset before each load so that completion from an earlier play cannot submit again.
        complete = false;
        // The slot id is looked up in AdSlotConfig under the reward_video key.
        rewardVideoView = new LYRewardVideoView((Activity) mContext, taskInfo.ad_platform,
                AdSlotConfig.getAdId(mContext, "reward_video"), new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadSucceed() {
                // Shown as soon as it has loaded, with no extra tap.
                rewardVideoView.showVideo();
            }

            @Override
            public void onAdLoadFail(String msg) {
                LYToastUtils.show(mContext, "视频加载失败，请稍后再试");
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // Closing early submits nothing and leaves the dialog open for another try.
                if (complete) {
                    submitVipTask();
                }
            }

            @Override
            public void onVideoComplete() {
                complete = true;
            }
        });
        rewardVideoView.loadRewardVideoAd(true, false);
    }

    public final void submitVipTask() {
        // Sends the user token together with the VIP task's reward and ad platform.
        new SubmitVipTaskRequest.SubmitVipTaskRequestBuilder(mContext)
                .setToken(LYGameTaskManager.getInstance().getUserInfo().token)
                .setTaskReward(taskInfo.reward)
                .setAdPlatform(taskInfo.ad_platform)
                .build().request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                // Only a successful response closes the dialog and notifies the listener; failures
                // and network errors show a toast and leave it open for a retry.
                if (response.isSuccess()) {
                    LYToastUtils.show(mContext, "现金奖励" + taskInfo.reward + "元已到账");
                    finish();
                } else {
                    LYToastUtils.show(mContext, response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                LYToastUtils.show(mContext, "提交失败,请检查网络后重试");
            }
        });
    }

    public final void finish() {
        // Dismissal is requested before the listener is called.
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // A newer dialog stored by showTask is not cleared.
        if (instance == this) {
            instance = null;
        }
    }
}
