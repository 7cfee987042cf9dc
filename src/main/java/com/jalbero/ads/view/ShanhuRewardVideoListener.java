/*
 * Turns ShanHu reward video callbacks into calls on an LYRewardVideoView. It has the same
 * structure as the other platform listeners: a load dismisses the dialog, may start playback,
 * notifies the listener and records the outcome. Show and click also go to the host report
 * listener.
 */
package com.jalbero.ads.view;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;
import com.shanhu.ads.ShanHuRewardVideo;

import lyads.util.AdUtils;

/**
 * 珊瑚激励视频监听
 */
public class ShanhuRewardVideoListener implements ShanHuRewardVideo.RewardVideoListener {
	public final LYRewardVideoView view;
	public final String id;

	public ShanhuRewardVideoListener(LYRewardVideoView view, String id) {

		this.view = view;
		this.id = id;
	}

	@Override
	public void onAdLoaded() {
		LYLog.d(view.tag, "loadShanHuRewardVideoAd onAdLoaded");
		view.dismissProgress();
		// Playback starts here only when the view asked to show on load.
		if (view.showWhenLoaded) {
			view.showVideo();
		}
		if (view.listener != null) {
			view.listener.onAdLoadSucceed();
		}
		// The load record carries an empty ecpm for this platform.
		AdReportUtils.reportLoad(view.activity, 1, "shanhu", "reward_video", "");
	}

	@Override
	public void onAdShow() {
		LYLog.d(view.tag, "showShanHuRewardVideoAd onAdShow");
		if (view.listener != null) {
			view.listener.onAdShow();
		}
		// Show reporting, type 1, runs only when the host registered a report listener.
		if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
			AdUtils.reportAd("shanhu", "reward_video", 1);
		}
	}

	@Override
	public void onAdClick() {
		LYLog.d(view.tag, "showShanHuRewardVideoAd onAdClick");
		if (view.listener != null) {
			view.listener.onAdClick();
		}
		if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
			// The flag is per view and shared across platforms, so the click is reported once.
			if (!view.rewardReported) {
				view.rewardReported = true;
				LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("shanhu", "reward_video", 2);
			}
		}
	}

	@Override
	public void onReward() {
		LYLog.d(view.tag, "showShanHuRewardVideoAd onReward");
		// The reward event is mapped to onVideoComplete on the view's listener.
		if (view.listener != null) {
			view.listener.onVideoComplete();
		}
	}

	@Override
	public void onAdClose() {
		LYLog.d(view.tag, "showShanHuRewardVideoAd onAdClose");
		if (view.listener != null) {
			view.listener.onAdClose();
		}
	}

	@Override
	public void onError(int code, String message) {
		LYLog.d(view.tag, "loadShanHuRewardVideoAd onError: " + message);
		// The ad was stored before loading; a failed one must not be picked by showVideo.
		view.shanhuRewardAd = null;
		// The code and message are joined as "code_message" and passed on to the view's fallback.
		view.reportLoadFail("shanhu", id, code + "_" + message, false);
		AdReportUtils.reportLoad(view.activity, 0, "shanhu", "reward_video", "");
	}
}
