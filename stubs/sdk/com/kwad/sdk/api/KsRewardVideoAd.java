// Stand-in for the Kuaishou ad SDK class of the same name: only the members the app calls.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdStandIn;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing plays and the reward is always verified here, whereas the Kuaishou SDK plays the
     * video first.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.post(() -> listener.onVideoPlayStart(), () -> listener.onRewardVerify(),
                () -> listener.onVideoPlayEnd(), () -> listener.onPageDismiss());
    }

    public interface RewardAdInteractionListener {
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onAdClicked();
    }
}
