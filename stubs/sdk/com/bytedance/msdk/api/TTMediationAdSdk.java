// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTMediationAdSdk {
    private static boolean configLoaded;

    public static void initialize(Context context, String appId) {
        configLoaded = true;
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }
}
