// Stand-in for the Kuaishou ad SDK class of the same name: only the members the app calls.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/** Loads give one ad unless the position id is in AdStandIn.failingIds. */
public class KsLoadManager {

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (AdStandIn.fails(String.valueOf(scene.posId))) {
            AdStandIn.post(() -> listener.onError(40003, "no ad"));
        } else {
            AdStandIn.post(() -> listener.onRequestResult(1),
                    () -> listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd())));
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (AdStandIn.fails(String.valueOf(scene.posId))) {
            AdStandIn.post(() -> listener.onError(40003, "no ad"));
        } else {
            AdStandIn.post(() -> listener.onRequestResult(1),
                    () -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
        }
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }
}
