// Stand-in for the GDT (Tencent ad network) SDK class of the same name: only the members the app calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/** fetchAndShowIn: loaded, present, exposure, ticks 2000/1000/0, dismissed; onNoAD for a failing id. */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (AdStandIn.fails(posId)) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(4011, "no ad")));
            return;
        }
        AdStandIn.post(() -> listener.onADLoaded(System.currentTimeMillis() + 1800000L),
                () -> container.addView(AdStandIn.adView(activity, "SPLASH " + posId)),
                () -> listener.onADPresent(), () -> listener.onADExposure(),
                () -> listener.onADTick(2000), () -> listener.onADTick(1000), () -> listener.onADTick(0),
                () -> listener.onADDismissed());
    }
}
