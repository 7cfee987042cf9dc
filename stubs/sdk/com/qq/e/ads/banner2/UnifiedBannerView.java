// Stand-in for the GDT (Tencent ad network) SDK class of the same name: only the members the app calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/** loadAD: receive then exposure, or onNoAD for a failing id. A tap is a click. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (AdStandIn.fails(posId)) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(5004, "no ad")));
            return;
        }
        addView(AdStandIn.adView(getContext(), "GDT " + posId));
        getChildAt(0).setOnClickListener(v -> listener.onADClicked());
        AdStandIn.post(() -> listener.onADReceive(), () -> listener.onADExposure());
    }

    public void destroy() {
        removeAllViews();
    }
}
