// Stand-in for the Kuaishou ad SDK class of the same name: only the members the app calls.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static void init(Context context, String appId) {
        loadManager = new KsLoadManager();
    }

    /** null before init. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
