// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdStandIn;

/** Showing plays through: show, complete, close; an app ad (AdStandIn.appIds) is tapped and its app downloads and installs. */
public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneDesc) {
        AdStandIn.post(() -> listener.onAdShow());
        if (AdStandIn.appIds.contains(codeId)) {
            AdStandIn.post(() -> listener.onAdVideoBarClick(), () -> {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(1024, codeId + ".apk", "app " + codeId);
                    downloadListener.onInstalled(codeId + ".apk", "app " + codeId);
                }
            });
        }
        AdStandIn.post(() -> listener.onVideoComplete(), () -> listener.onAdClose());
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
