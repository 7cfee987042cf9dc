// Stand-in for the Tencent qqpim discovery (Shanhu ad backend) SDK class of the same name: only the members the app calls.
package com.tencent.qqpim.discovery;

import android.view.ViewGroup;

import standin.AdStandIn;

/** Binds a shown view to its model: exposure now, a tap on the view is a click. */
public class NativeAdList {
    private final AdListener listener;

    public NativeAdList(AdListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(ViewGroup view, AdDisplayModel model) {
        view.setOnClickListener(v -> listener.onAdClicked(model));
        AdStandIn.post(() -> listener.onAdShow(model));
    }
}
