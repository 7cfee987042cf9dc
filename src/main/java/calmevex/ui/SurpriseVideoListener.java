/*
 * Callbacks for the shared SurpriseRedPacketDialog.rewardVideoView. complete records whether the
 * video has played to the end since the last show. A close without completion sends an error to
 * the listener when one is set.
 */
package calmevex.ui;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 惊喜红包视频回调：加载好就播放；看完关闭后开始倒计时并提交任务 21（成功时弹出奖励），
 * 结果交给调用方的 listener（可为 null）。
 */
public class SurpriseVideoListener implements LYRewardVideoView.OnRewardVideoListener {
    public final Activity activity;
    public final OnSucceedListener listener;
    public boolean complete;

    public SurpriseVideoListener(Activity activity, OnSucceedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdLoadSucceed() {
        SurpriseRedPacketDialog.rewardVideoView.showVideo();
    }

    @Override
    public void onAdLoadFail(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onAdShow() {
        // Reset on each show so that a partly watched replay cannot reuse an earlier completion.
        complete = false;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
        if (complete) {
            // Saving first starts the INTERVAL wait, even if the commit that follows fails.
            SurpriseRedPacketDialog.saveTime(activity);
            LYGameTaskManager.getInstance().commitTask(activity, LYTaskInfo.task_surprise_redpacket, false, listener);
        } else if (listener != null) {
            listener.onError("视频未看完");
        }
    }

    @Override
    public void onVideoComplete() {
        complete = true;
    }
}
