/*
 * Receives GroMore's load result for one LYRewardVideoView's reward video. A failure hands the
 * slot back to the view's fallback selection. A success puts the loaded ad on the view, plays it
 * at once if asked, and notifies the caller. Each outcome is reported through AdReportUtils, with
 * 0 on failure and 1 plus the pre-ECPM on success.
 */
package com.jalbero.ads.view;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;

/**
 * 激励视频广告加载监听
 */
public class GromoreRewardLoadCallback implements TTRewardedAdLoadCallback {
	public final LYRewardVideoView view;
	public final String id;
	public final TTRewardAd mttRewardAd;

	public GromoreRewardLoadCallback(LYRewardVideoView view, String id, TTRewardAd mttRewardAd) {

		this.view = view;
		this.id = id;
		this.mttRewardAd = mttRewardAd;
	}

	@Override
	public void onRewardVideoCached() {
		LYLog.d(view.tag, "loadGromore onRewardVideoCached");
	}

	@Override
	public void onRewardVideoLoadFail(AdError adError) {
		LYLog.d(view.tag, "loadGromore onRewardVideoLoadFail: " + adError.code + "_" + adError.message);
		// Passing true makes the view repeat a weighted pick over all slots without adding this id
		// to failedSlotIds.
		view.reportLoadFail("gromore", id, adError.code + "_" + adError.message, true);
		AdReportUtils.reportLoad(view.activity, 0, "gromore", "reward_video", "");
	}

	@Override
	public void onRewardVideoAdLoad() {
		LYLog.d(view.tag, "loadGromore onRewardVideoAdLoad");
		view.dismissProgress();

		// showVideo reads this field only after checking toutiaoRewardAd first.
		view.gromoreRewardAd = mttRewardAd;
		if (view.showWhenLoaded) {
			view.showVideo();
		}
		if (view.listener != null) {
			view.listener.onAdLoadSucceed();
		}

		mttRewardAd.getAdNetworkPlatformId();
		mttRewardAd.getPreEcpm();
		AdReportUtils.reportLoad(view.activity, 1, "gromore", "reward_video", mttRewardAd.getPreEcpm());
	}
}
