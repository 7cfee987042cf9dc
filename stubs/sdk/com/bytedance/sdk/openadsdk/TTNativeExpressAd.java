// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.AdStandIn;

/** A tap on the view is a click. render() gives onRenderSuccess with the ad view; showInteractionExpressAd shows, then dismisses. */
public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId) {
        view = AdStandIn.adView(context, "AD " + codeId);
        view.setOnClickListener(v -> listener.onAdClicked(v, 1));
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdStandIn.post(() -> listener.onRenderSuccess(view, 360, 120));
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.post(() -> listener.onAdShow(view, 1), () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
