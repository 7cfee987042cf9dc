/*
 * Lazily creates one LYAdManager, and arguments after the first call are ignored; getLYAdManager
 * returns null until getInstance has run.
 */
package com.jalbero.ads;

import android.content.Context;

/**
 * 广告管理单例
 */
public class LYAdManagerFactory {
    public static LYAdManager adManager;

    public static synchronized LYAdManager getInstance(Context context, String appId, boolean debug) {
        if (adManager == null) {
            adManager = new LYAdManager(context, appId, debug);
        }
        return adManager;
    }

    public static LYAdManager getLYAdManager() {
        return adManager;
    }
}
