// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, String appId, boolean debug) {
        adManager = new TTAdManager();
    }

    /** null before init. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
