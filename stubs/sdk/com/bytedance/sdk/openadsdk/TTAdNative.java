// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

import standin.AdStandIn;

/** Loads succeed after a main-looper post unless the code id is in AdStandIn.failingIds. */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        // Success or failure here depends only on the code id, with a fixed error code, while the
        // Pangle SDK requests the ad from its server.
        if (AdStandIn.fails(slot.codeId)) {
            AdStandIn.post(() -> listener.onError(20001, "no ad"));
        } else {
            AdStandIn.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot.codeId))));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (AdStandIn.fails(slot.codeId)) {
            AdStandIn.post(() -> listener.onError(20001, "no ad"));
        } else {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            AdStandIn.post(() -> listener.onFullScreenVideoAdLoad(ad), () -> listener.onFullScreenVideoCached());
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (AdStandIn.fails(slot.codeId)) {
            AdStandIn.post(() -> listener.onError(20001, "no ad"));
        } else {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            AdStandIn.post(() -> listener.onRewardVideoAdLoad(ad), () -> listener.onRewardVideoCached());
        }
    }

    /**
     * The timeout is ignored and onTimeout is never called here, unlike the Pangle SDK, which
     * reports a load that runs past it.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (AdStandIn.fails(slot.codeId)) {
            AdStandIn.post(() -> listener.onError(20001, "no ad"));
        } else {
            AdStandIn.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId)));
        }
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
