/*
 * Holds ad configuration for the process. init starts each ad platform SDK whose app id appears in
 * the slot table's apps object, and records when it started. The setters keep the download
 * listener, report listener, oaid and user credentials for other ad code to read. Instances come
 * from LYAdManagerFactory, which keeps a single one.
 */
package com.jalbero.ads;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalbero.base.utils.LYLog;
import com.kwad.sdk.api.KsAdSDK;

import org.json.JSONObject;

import lyads.config.AdSlotManager;

/**
 * 广告管理：初始化各平台 SDK，保存下载、上报监听和用户信息
 */
public class LYAdManager {
    public String tag = "LYAdManager";
    public Context context;
    public String appId;
    public boolean debug;
    public TTAdManager ttAdManager;
    public LYTTAppDownloadListener downloadListener;
    public LYAdReportListener adReportListener;
    public String oaid;
    public String userId;
    public String token;
    public String shanHuAppId;
    public String shanHuAppKey;
    /**
     * init 时的开机时长(ms)，getElapsedSeconds 从这里算起
     */
    public long initTime;

    public LYAdManager(Context context, String appId, boolean debug) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // shared instance.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.debug = debug;
    }

    /**
     * 各平台的应用 id 取自广告位表的 apps 节点；没有配置的平台不初始化
     */
    public void init() {
        // Recorded before any SDK starts, so getElapsedSeconds counts from the beginning of init.
        initTime = SystemClock.elapsedRealtime();
        JSONObject apps = AdSlotManager.getInstance(context).getApps();
        LYLog.d(tag, "init: appId=" + appId + "|apps=" + apps);
        // A platform missing from apps is skipped entirely. In particular, ttAdManager then stays
        // null, which LYSplashView.loadTouTiao treats as a toutiao load failure.
        if (apps.has("toutiao")) {
            TTAdSdk.init(context, apps.optString("toutiao"), debug);
            ttAdManager = TTAdSdk.getAdManager();
        }
        if (apps.has("gromore")) {
            TTMediationAdSdk.initialize(context, apps.optString("gromore"));
        }
        if (apps.has("kuaishou")) {
            KsAdSDK.init(context, apps.optString("kuaishou"));
        }
        // Unlike the other entries, which are read as plain strings, shanhu is an object holding
        // appId and appKey; the values are only stored here.
        JSONObject shanhu = apps.optJSONObject("shanhu");
        if (shanhu != null) {
            shanHuAppId = shanhu.optString("appId");
            shanHuAppKey = shanhu.optString("appKey");
        }
    }

    public TTAdManager getTTAdManager() {
        return ttAdManager;
    }

    public void setLYTTAppDownloadListener(LYTTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public LYTTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setLYAdReportListener(LYAdReportListener listener) {
        adReportListener = listener;
    }

    public LYAdReportListener getAdReportListener() {
        return adReportListener;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /**
     * 广告初始化后经过的秒数
     */
    public long getElapsedSeconds() {
        // Integer division truncates, so 2,500 ms after init gives 2. Before init has run,
        // initTime is 0, and the result is seconds since boot.
        return (SystemClock.elapsedRealtime() - initTime) / 1000;
    }
}
