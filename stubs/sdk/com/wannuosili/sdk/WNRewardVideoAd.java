// Stand-in for the WN (wannuosili) ad SDK class of the same name: only the members the app calls.
package com.wannuosili.sdk;

import android.app.Activity;

import standin.AdStandIn;

public class WNRewardVideoAd {
    private InteractionListener listener;

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.post(() -> listener.onAdShow(), () -> listener.onReward(), () -> listener.onAdClose());
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onReward();

        void onAdClose();
    }
}
