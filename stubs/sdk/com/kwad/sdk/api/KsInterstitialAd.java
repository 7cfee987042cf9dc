// Stand-in for the Kuaishou ad SDK class of the same name: only the members the app calls.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdStandIn;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is displayed and the config is ignored; the callbacks run in a fixed order, while
     * the Kuaishou SDK shows the ad.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.post(() -> listener.onAdShow(), () -> listener.onVideoPlayStart(), () -> listener.onVideoPlayEnd(),
                () -> listener.onAdClosed(), () -> listener.onPageDismiss());
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onSkippedAd();
    }
}
