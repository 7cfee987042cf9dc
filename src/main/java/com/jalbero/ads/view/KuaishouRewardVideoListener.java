/*
 * Handles Kuaishou's reward video load result for one LYRewardVideoView. Errors and empty results
 * hand the slot id back to the view's fallback with allowMultiple false, so that id is left out of
 * the next pick. On success, one returned ad is chosen at random and stored on the view for
 * showVideo. It also gets an interaction listener that forwards show, reward, click and close
 * events to the view's listener, and it is played at once when showWhenLoaded is set.
 */
package com.jalbero.ads.view;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYLog;

import java.util.List;
import java.util.Random;

import lyads.util.AdUtils;

public class KuaishouRewardVideoListener implements KsLoadManager.RewardVideoAdListener {
	public final LYRewardVideoView view;
	public final String id;

	public KuaishouRewardVideoListener(LYRewardVideoView view, String id) {

		this.view = view;
		this.id = id;
	}

	@Override
	public void onError(int code, String message) {
		LYLog.d(view.tag, "loadKuaiShouAd onError: " + message);
		view.reportLoadFail("kuaishou", id, code + "_" + message, false);
		AdReportUtils.reportLoad(view.activity, 0, "kuaishou", "reward_video", "");
	}

	@Override
	public void onRequestResult(int adNumber) {
		LYLog.d(view.tag, "loadKuaiShouAd onRequestResult: " + adNumber);
	}

	@Override
	public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
		if (list != null && list.size() > 0) {
			LYLog.d(view.tag, "loadKuaiShouAd onRewardVideoAdLoad adList size: " + list.size());
			view.dismissProgress();

			// Each returned ad is equally likely: with three ads, nextInt(3) yields 0, 1 or 2, and
			// the other two are dropped.
			view.kuaishouRewardAd = list.get(new Random().nextInt(list.size()));
			view.kuaishouRewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
				@Override
				public void onPageDismiss() {
					LYLog.d(view.tag, "loadKuaiShouAd onPageDismiss");
					if (view.listener != null) {
						view.listener.onAdClose();
					}
				}

				@Override
				public void onVideoPlayError(int code, int extra) {
					LYLog.d(view.tag, "loadKuaiShouAd onVideoPlayError: " + code + "_" + extra);
				}

				@Override
				public void onVideoPlayEnd() {
					LYLog.d(view.tag, "loadKuaiShouAd onVideoPlayEnd");
				}

				@Override
				public void onVideoPlayStart() {
					// The caller's onAdShow fires when playback starts, not when showVideo is
					// called.
					LYLog.d(view.tag, "loadKuaiShouAd onVideoPlayStart");
					if (view.listener != null) {
						view.listener.onAdShow();
					}
					if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
						AdUtils.reportAd("kuaishou", "reward_video", 1);
					}
				}

				@Override
				public void onVideoSkipToEnd(long playDuration) {

				}

				@Override
				public void onRewardVerify() {
					// The caller's onVideoComplete comes from reward verification, not from
					// onVideoPlayEnd, which only logs.
					LYLog.d(view.tag, "loadKuaiShouAd onRewardVerify");
					if (view.listener != null) {
						view.listener.onVideoComplete();
					}
				}

				@Override
				public void onAdClicked() {
					LYLog.d(view.tag, "loadKuaiShouAd onAdClicked");
					if (view.listener != null) {
						view.listener.onAdClick();
					}
					if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
						// rewardReported lives on the view and the GroMore click path in showVideo
						// also sets it. So the click report with code 2 goes out at most once per
						// view, however many clicks follow.
						if (!view.rewardReported) {
							view.rewardReported = true;
							LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "reward_video", 2);
						}
					}
				}
			});

			// The ad starts playing before onAdLoadSucceed reaches the listener.
			if (view.showWhenLoaded) {
				view.showVideo();
			}
			if (view.listener != null) {
				view.listener.onAdLoadSucceed();
			}
			AdReportUtils.reportLoad(view.activity, 1, "kuaishou", "reward_video", "");
		} else {
			// An empty or null list counts as a load failure and excludes this id, just like
			// onError.
			view.reportLoadFail("kuaishou", id, "未请求到广告", false);
			AdReportUtils.reportLoad(view.activity, 0, "kuaishou", "reward_video", "");
		}
	}
}
