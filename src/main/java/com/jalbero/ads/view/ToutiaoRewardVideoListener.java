/*
 * Handles the toutiao reward video load result for an LYRewardVideoView. On success it stores the
 * ad, enables its download bar and attaches an interaction listener, then may show the ad and
 * records a successful load. The interaction listener forwards show, click, close, playback error
 * and verified reward to the view's listener. A null ad, like onError, records a failed load and
 * hands the slot to the view's fallback.
 */
package com.jalbero.ads.view;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;

import lyads.util.AdUtils;

public class ToutiaoRewardVideoListener implements TTAdNative.RewardVideoAdListener {
	public final LYRewardVideoView view;
	public final String id;

	public ToutiaoRewardVideoListener(LYRewardVideoView view, String id) {

		this.view = view;
		this.id = id;
	}

	@Override
	public void onError(int code, String message) {
		LYLog.d(view.tag, "loadTTRewardVideoAd onError: " + message);
		// With allowMultiple false, the fallback picks uniformly among the slots not yet excluded.
		view.reportLoadFail("toutiao", id, code + "_" + message, false);
		AdReportUtils.reportLoad(view.activity, 0, "toutiao", "reward_video", "");
	}

	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
		LYLog.d(view.tag, "loadTTRewardVideoAd onRewardVideoAdLoad");
		if (rewardVideoAd != null) {
			// The dialog is closed directly through the view's progressDialog field, and only when
			// one exists.
			if (view.progressDialog != null) {
				view.progressDialog.dismiss();
			}

			// This must be assigned before showVideo, which checks the field.
			view.toutiaoRewardAd = rewardVideoAd;
			view.toutiaoRewardAd.setShowDownLoadBar(true);
			// The listener is attached before showVideo, so the show and reward callbacks are not
			// missed.
			view.toutiaoRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
				@Override
				public void onAdShow() {
					LYLog.d(view.tag, "showTTRewardVideoAd onAdShow");
					if (view.listener != null) {
						view.listener.onAdShow();
					}
					// The show report, type 1, goes through AdUtils, but only when a report
					// listener exists.
					if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
						AdUtils.reportAd("toutiao", "reward_video", 1);
					}
				}

				@Override
				public void onAdVideoBarClick() {
					LYLog.d(view.tag, "showTTRewardVideoAd onAdVideoBarClick");
					if (view.listener != null) {
						view.listener.onAdClick();
					}
					if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
						// The shared flag keeps the click report to once per instance.
						if (!view.rewardReported) {
							view.rewardReported = true;
							LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "reward_video", 2);
						}
					}
				}

				@Override
				public void onAdClose() {
					LYLog.d(view.tag, "showTTRewardVideoAd onAdClose");
					if (view.listener != null) {
						view.listener.onAdClose();
					}
				}

				@Override
				public void onVideoComplete() {
					// The end of playback is only logged; the reward callback is what notifies the
					// listener.
					LYLog.d(view.tag, "showTTRewardVideoAd onVideoComplete");
				}

				@Override
				public void onVideoError() {
					LYLog.d(view.tag, "showTTRewardVideoAd onVideoError");
					if (view.listener != null) {
						// A playback error after a successful load is reported through
						// onAdLoadFail with a playback-failure message, so the listener sees it as
						// a load failure.
						view.listener.onAdLoadFail("播放失败");
					}
				}

				//视频广告完成回调
				@Override
				public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
					// Only a verified reward reports completion.
					LYLog.d(view.tag, "showTTRewardVideoAd onRewardVerify: " + rewardVerify + "_" + rewardAmount + "_" + rewardName);
					if (rewardVerify && view.listener != null) {
						view.listener.onVideoComplete();
					}
				}

				@Override
				public void onSkippedVideo() {
					// Skipping is only logged here.
					LYLog.d(view.tag, "showTTRewardVideoAd onSkippedVideo");
				}
			});

			// showVideo runs only after the field and interaction listener are in place.
			if (view.showWhenLoaded) {
				view.showVideo();
			}
			if (view.listener != null) {
				view.listener.onAdLoadSucceed();
			}
			// The load record carries an empty ecpm for this platform.
			AdReportUtils.reportLoad(view.activity, 1, "toutiao", "reward_video", "");
		} else {
			// Here the failed load is recorded before the fallback starts.
			AdReportUtils.reportLoad(view.activity, 0, "toutiao", "reward_video", "");
			view.reportLoadFail("toutiao", id, "没有获取到广告", false);
		}
	}

	/**
	 * Both cache callbacks leave the stored ad as it is; the ad is taken only from
	 * onRewardVideoAdLoad.
	 */
	@Override
	public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

	}

	@Override
	public void onRewardVideoCached() {

		LYLog.d(view.tag, "loadTTRewardVideoAd onRewardVideoCached");
	}
}
