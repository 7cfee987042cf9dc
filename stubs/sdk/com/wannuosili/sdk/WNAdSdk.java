// Stand-in for the WN (wannuosili) ad SDK class of the same name: only the members the app calls.
package com.wannuosili.sdk;

public class WNAdSdk {
    private static final WNAdManager adManager = new WNAdManager();

    public static WNAdManager getAdManager() {
        return adManager;
    }
}
