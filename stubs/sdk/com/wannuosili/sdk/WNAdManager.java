// Stand-in for the WN (wannuosili) ad SDK class of the same name: only the members the app calls.
package com.wannuosili.sdk;

import standin.AdStandIn;

public class WNAdManager {
    public void loadRewardVideoAd(WNAdSlot slot, RewardVideoAdListener listener) {
        if (AdStandIn.fails(slot.slotId)) {
            AdStandIn.post(() -> listener.onError(-1, "no ad"));
        } else {
            AdStandIn.post(() -> listener.onLoad(new WNRewardVideoAd()));
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }
}
