// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdStandIn;

/** Setting the listener starts the splash: show, then time over. */
public class TTSplashAd {
    private final View view;

    TTSplashAd(Context context, String codeId) {
        view = AdStandIn.adView(context, "SPLASH " + codeId);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        AdStandIn.post(() -> listener.onAdShow(view, 1), () -> listener.onAdTimeOver());
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
