// Stand-in for the Shanhu reward video SDK class of the same name: only the members the app calls.
package com.shanhu.ads;

import android.app.Activity;

import standin.AdStandIn;

public class ShanHuRewardVideo {
    private final String posId;
    private final RewardVideoListener listener;

    public ShanHuRewardVideo(Activity activity, String appId, String appKey, String posId, RewardVideoListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (AdStandIn.fails(posId)) {
            AdStandIn.post(() -> listener.onError(-1, "no ad"));
        } else {
            AdStandIn.post(() -> listener.onAdLoaded());
        }
    }

    public void showVideo() {
        AdStandIn.post(() -> listener.onAdShow(), () -> listener.onReward(), () -> listener.onAdClose());
    }

    public interface RewardVideoListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onReward();

        void onAdClose();

        void onError(int code, String message);
    }
}
