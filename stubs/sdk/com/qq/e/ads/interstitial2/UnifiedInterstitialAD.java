// Stand-in for the GDT (Tencent ad network) SDK class of the same name: only the members the app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored here, like setVideoPlayPolicy, whereas the GDT SDK applies these video settings.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        if (AdStandIn.fails(posId)) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(5004, "no ad")));
        } else {
            AdStandIn.post(() -> listener.onADReceive(), () -> listener.onVideoCached(), () -> listener.onRenderSuccess());
        }
    }

    /**
     * Displays nothing, unlike the GDT SDK, which shows the ad over the activity.
     */
    public void show(Activity activity) {
        AdStandIn.post(() -> listener.onADOpened(), () -> listener.onADExposure(), () -> listener.onADClosed());
    }
}
