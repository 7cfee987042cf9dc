// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdStandIn;

/** Showing plays through: show, complete, close. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneDesc) {
        AdStandIn.post(() -> listener.onAdShow(), () -> listener.onVideoComplete(), () -> listener.onAdClose());
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
