/*
 * Creates one LYRewardVideoView per call and turns its events into an OnSucceedListener result. A
 * load failure, or a close before the video completes, is reported as an error. A close after
 * completion either commits the task through LYGameTaskManager or reports success directly. Play,
 * complete and click are also sent as events.
 */
package com.jalbero.tasks.task;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYEventCommit;

/**
 * 播放激励视频，看完后按需提交任务
 */
public class RewardVideoUtils {
    public Activity activity;
    public LYRewardVideoView rewardVideoView;
    /**
     * Set by onVideoComplete and read in onAdClose to choose the outcome.
     */
    public boolean complete;

    public RewardVideoUtils(Activity activity) {
        this.activity = activity;
    }

    public void loadAndShowRewardVideo(int taskId, boolean isShow, boolean isReward, OnSucceedListener listener) {
        // Uses the slot id configured under reward_video.
        loadAndShowRewardVideo(AdSlotConfig.getAdId(activity, "reward_video"), taskId, isShow, isReward, listener);
    }

    /**
     * @param isShow   加载完成后立即播放
     * @param isReward 看完后提交 taskId 任务并弹出奖励；否则看完即回调 onSucceed
     */
    public void loadAndShowRewardVideo(String adSlotId, final int taskId, boolean isShow, final boolean isReward, final OnSucceedListener listener) {
        // Each call replaces rewardVideoView, so the field holds only the latest ad view.
        rewardVideoView = new LYRewardVideoView(activity, adSlotId, new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadSucceed() {
            }

            @Override
            public void onAdLoadFail(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void onAdShow() {
                LYEventCommit.commitEvent(activity, LYEventCommit.event_reward_video_play);
            }

            @Override
            public void onVideoComplete() {
                complete = true;
                LYEventCommit.commitEvent(activity, LYEventCommit.event_reward_video_complete);
            }

            @Override
            public void onAdClose() {
                // Closing before onVideoComplete reports 视频未看完 and commits nothing.
                if (!complete) {
                    if (listener != null) {
                        listener.onError("视频未看完");
                    }
                } else if (isReward) {
                    // The listener is handed to commitTask, so onSucceed is not called here for
                    // rewarded videos.
                    LYGameTaskManager.getInstance().commitTask(activity, taskId, false, listener);
                } else if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onAdClick() {
                LYEventCommit.commitEvent(activity, LYEventCommit.event_reward_video_click);
            }
        });
        // The first argument is fixed at true, and isShow comes from the caller.
        rewardVideoView.loadRewardVideoAd(true, isShow);
    }
}
