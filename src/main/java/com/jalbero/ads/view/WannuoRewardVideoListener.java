/*
 * Receives the load result of one reward-video request and passes it into the owning
 * LYRewardVideoView and its listener. On failure it reports the failure through the view and
 * through AdReportUtils with outcome 0. On success it stores the ad on the view and attaches an
 * interaction listener. It then shows the video if the view asked for that, notifies the view
 * listener and reports outcome 1. Each call on view.listener is null-checked, so the view can have
 * no listener.
 */
package com.jalbero.ads.view;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;
import com.wannuosili.sdk.WNAdManager;
import com.wannuosili.sdk.WNRewardVideoAd;

import lyads.util.AdUtils;

/**
 * 万诺(ylb)激励视频加载监听
 */
public class WannuoRewardVideoListener implements WNAdManager.RewardVideoAdListener {
	public final LYRewardVideoView view;
	public final String id;

	public WannuoRewardVideoListener(LYRewardVideoView view, String id) {

		this.view = view;
		this.id = id;
	}

	@Override
	public void onError(int code, String message) {
		LYLog.d(view.tag, "loadWNRewardVideoAd onError: " + message);
		view.reportLoadFail("ylb", id, code + "_" + message, false);
		AdReportUtils.reportLoad(view.activity, 0, "ylb", "reward_video", "");
	}

	@Override
	public void onLoad(WNRewardVideoAd rewardVideoAd) {
		LYLog.d(view.tag, "loadWNRewardVideoAd onLoad");
		view.dismissProgress();
		view.wannuoRewardAd = rewardVideoAd;
		// The interaction listener is attached before showVideo is called and before
		// onAdLoadSucceed fires, so it is in place on either path that shows the ad.
		view.wannuoRewardAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
			@Override
			public void onAdShow() {
				LYLog.d(view.tag, "showWNRewardVideoAd onAdShow");
				if (view.listener != null) {
					view.listener.onAdShow();
				}
				if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
					AdUtils.reportAd("ylb", "reward_video", 1);
				}
			}

			@Override
			public void onAdClick() {
				LYLog.d(view.tag, "showWNRewardVideoAd onAdClick");
				if (view.listener != null) {
					view.listener.onAdClick();
				}
				if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
					// The view's rewardReported flag limits the click report (type 2) to one per
					// view, however many clicks arrive; show reports (type 1) have no such guard.
					if (!view.rewardReported) {
						view.rewardReported = true;
						LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("ylb", "reward_video", 2);
					}
				}
			}

			@Override
			public void onReward() {
				LYLog.d(view.tag, "showWNRewardVideoAd onReward");
				if (view.listener != null) {
					view.listener.onVideoComplete();
				}
			}

			@Override
			public void onAdClose() {
				LYLog.d(view.tag, "showWNRewardVideoAd onAdClose");
				if (view.listener != null) {
					view.listener.onAdClose();
				}
			}
		});

		if (view.showWhenLoaded) {
			view.showVideo();
		}
		if (view.listener != null) {
			view.listener.onAdLoadSucceed();
		}
		AdReportUtils.reportLoad(view.activity, 1, "ylb", "reward_video", "");
	}
}
