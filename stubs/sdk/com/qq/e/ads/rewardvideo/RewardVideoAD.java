// Stand-in for the GDT (Tencent ad network) SDK class of the same name: only the members the app calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (AdStandIn.fails(posId)) {
            AdStandIn.post(() -> listener.onError(new AdError(5004, "no ad")));
        } else {
            AdStandIn.post(() -> listener.onADLoad(), () -> listener.onVideoCached());
        }
    }

    public void showAD(Activity activity) {
        AdStandIn.post(() -> listener.onADShow(), () -> listener.onADExpose(), () -> listener.onReward(),
                () -> listener.onVideoComplete(), () -> listener.onADClose());
    }
}
