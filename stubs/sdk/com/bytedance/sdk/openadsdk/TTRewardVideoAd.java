// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdStandIn;

/** Showing plays through: show, reward verified (unless the code id is in AdStandIn.unverifiedIds), complete, close. */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.post(() -> listener.onAdShow(), () -> listener.onRewardVerify(!AdStandIn.unverifiedIds.contains(codeId), 10, "coin", 0, ""),
                () -> listener.onVideoComplete(), () -> listener.onAdClose());
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
