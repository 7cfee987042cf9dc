/*
 * Turns GDT reward video callbacks into calls on an LYRewardVideoView. A load result dismisses the
 * progress dialog, may start playback, notifies the view's listener and records a load outcome
 * through AdReportUtils. Show and click events also feed the host report listener. A show is
 * reported through AdUtils with type 1, and a click is reported directly with type 2, the click at
 * most once per view.
 */
package com.jalbero.ads.view;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import lyads.util.AdUtils;

/**
 * 广点通激励视频监听
 */
public class GdtRewardVideoListener implements RewardVideoADListener {
	public final LYRewardVideoView view;
	public final String id;

	public GdtRewardVideoListener(LYRewardVideoView view, String id) {

		this.view = view;
		this.id = id;
	}

	@Override
	public void onADLoad() {
		LYLog.d(view.tag, "loadGdtRewardVideoAd onADLoad");
		view.dismissProgress();
		// Playback starts here only when the view asked to show on load; otherwise showVideo is
		// left to a later call.
		if (view.showWhenLoaded) {
			view.showVideo();
		}
		if (view.listener != null) {
			view.listener.onAdLoadSucceed();
		}
		// The ecpm is recorded as an empty string for this platform.
		AdReportUtils.reportLoad(view.activity, 1, "gdt", "reward_video", "");
	}

	@Override
	public void onVideoCached() {
		LYLog.d(view.tag, "loadGdtRewardVideoAd onVideoCached");
	}

	@Override
	public void onADShow() {
		LYLog.d(view.tag, "showGdtRewardVideoAd onADShow");
		if (view.listener != null) {
			view.listener.onAdShow();
		}
		// Both reports run only when the host has set a report listener on the shared LYAdManager.
		if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
			AdUtils.reportAd("gdt", "reward_video", 1);
		}
	}

	@Override
	public void onADExpose() {
		LYLog.d(view.tag, "showGdtRewardVideoAd onADExpose");
	}

	@Override
	public void onReward() {
		LYLog.d(view.tag, "showGdtRewardVideoAd onReward");
		// The reward event, not onVideoComplete, is what tells the listener the video was
		// completed.
		if (view.listener != null) {
			view.listener.onVideoComplete();
		}
	}

	@Override
	public void onADClick() {
		LYLog.d(view.tag, "showGdtRewardVideoAd onADClick");
		if (view.listener != null) {
			view.listener.onAdClick();
		}
		if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
			// rewardReported lives on the view and is shared with the other platform listeners, so
			// only the first click on that view is reported.
			if (!view.rewardReported) {
				view.rewardReported = true;
				LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "reward_video", 2);
			}
		}
	}

	@Override
	public void onVideoComplete() {
		LYLog.d(view.tag, "showGdtRewardVideoAd onVideoComplete");
	}

	@Override
	public void onADClose() {
		LYLog.d(view.tag, "showGdtRewardVideoAd onADClose");
		if (view.listener != null) {
			view.listener.onAdClose();
		}
	}

	@Override
	public void onError(AdError adError) {
		LYLog.d(view.tag, "loadGdtRewardVideoAd onError: " + adError.getErrorMsg());
		// The ad was stored before loading; a failed one must not be picked by showVideo.
		view.gdtRewardAd = null;
		// The code and message are joined by an underscore; for example, code 7 with message "x"
		// gives "7_x".
		view.reportLoadFail("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg(), false);
		AdReportUtils.reportLoad(view.activity, 0, "gdt", "reward_video", "");
	}
}
