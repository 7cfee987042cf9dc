// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.AdStandIn;

/** Loads unless the slot id is in AdStandIn.failingIds; showing plays through to close, the reward verified unless the slot id is in AdStandIn.unverifiedIds. */
public class TTRewardAd {
    private final String adUnitId;
    private AdSlot slot;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot slot, TTRewardedAdLoadCallback callback) {
        this.slot = slot;
        if (AdStandIn.fails(adUnitId)) {
            AdStandIn.post(() -> callback.onRewardVideoLoadFail(new AdError(40001, "no ad")));
        } else {
            AdStandIn.post(() -> callback.onRewardVideoAdLoad(), () -> callback.onRewardVideoCached());
        }
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        AdStandIn.post(() -> listener.onRewardedAdShow(),
                () -> listener.onRewardVerify(new RewardItem(slot.rewardName, slot.rewardAmount, !AdStandIn.unverifiedIds.contains(adUnitId))),
                () -> listener.onVideoComplete(), () -> listener.onRewardedAdClosed());
    }

    /** The network that filled the ad (here always 1, Pangle). */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getPreEcpm() {
        return "100.00";
    }
}
