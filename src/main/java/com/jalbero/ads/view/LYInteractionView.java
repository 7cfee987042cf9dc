/*
 * Loads and shows one interstitial ad for a page, using one of three ad network SDKs chosen from
 * the slot list that AdSlotManager returns. The caller runs loadAd(), waits for onADLoad on its
 * listener, and then calls show(). Along the way pickAndLoad chooses one slot, a platform-specific
 * load method requests it and stores the loaded ad in one of four fields, and show() displays
 * whichever field is set. Every load failure goes through onLoadFailed, which records the slot id
 * and, when no platform was fixed, retries a random other slot. The SDK callbacks are turned into
 * the five listener methods and into show and click reports to the manager's report listener.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lyads.config.AdSlotManager;
import lyads.model.AdSlotInfo;

/**
 * One instance serves the load-and-show cycles for pageId, and its ad fields and failedSlotIds
 * persist between calls. The only field cleared here is gdtInterstitialAd, on a no-fill.
 */
public final class LYInteractionView {

    /**
     * onADLoad means show() may now be called. onAdFailed can come from loadAd, from the end of a
     * retry chain, or from show() when no ad is held.
     */
    public interface OnInteractionListener {
        void onADLoad();

        void onAdFailed(String error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    public String logTag = "LYInteractionView";

    /**
     * When non-empty, pickAndLoad takes only a slot of exactly this platform and onLoadFailed
     * skips the retry. When null or empty, slots are picked by ratio.
     */
    public String platform;
    public Activity activity;
    public String pageId;
    public OnInteractionListener listener;
    /**
     * Ids of slots whose load failed, passed to AdSlotManager.getAdSlots when picking a retry.
     * Entries are only ever added, so failures from earlier loadAd calls on this instance still
     * count.
     */
    public List<String> failedSlotIds = new ArrayList<>();

    /**
     * show() uses only the first non-null field, checked in the order expressAd,
     * fullScreenVideoAd, gdtInterstitialAd, kuaishouAd.
     */
    public UnifiedInterstitialAD gdtInterstitialAd;
    public KsInterstitialAd kuaishouAd;
    public TTNativeExpressAd expressAd;//头条模板渲染插屏广告，需调用render方法，且有回调
    public TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Set by the first reported click, so each instance sends at most one click report across all
     * platforms. Show reports are sent on every show callback.
     */
    public boolean adClicked = false;

    /**
     * Leaves platform null, so slots are picked by ratio and failed slots are retried.
     */
    public LYInteractionView(Activity activity, String pageId, OnInteractionListener listener) {
        this.pageId = pageId;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Fixes the platform: only a slot whose platform equals it is loaded, and a failure goes
     * straight to onAdFailed without a retry.
     */
    public LYInteractionView(Activity activity, String platform, String pageId, OnInteractionListener listener) {
        this.pageId = pageId;
        this.platform = platform;
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        // A null activity fails at once, before any slot lookup, because every load method later
        // hands activity to the SDKs.
        if (activity == null) {
            if (listener != null) {
                listener.onAdFailed("activity is null");
            }
            return;
        }
        // pickAndLoad runs when AdSlotManager delivers the list, which may be after loadAd has
        // returned.
        AdSlotManager.getInstance(activity).loadAdSlots(pageId, new AdSlotManager.OnAdSlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> adSlotList) {
                pickAndLoad(adSlotList);
            }
        });
    }

    /**
     * Chooses one slot from the list and starts its platform's load; the outcome reaches the
     * listener later through the SDK callbacks.
     */
    public final void pickAndLoad(List<AdSlotInfo> adSlotList) {
        AdSlotInfo adSlot = null;
        if (adSlotList != null && adSlotList.size() > 0) {
            // One draw in 0..99 is compared with each item's ratio in list order, not with a
            // running sum, and the first item whose ratio exceeds it wins. Example: with ratios 30
            // and 100, a draw of 45 skips the first (45 is not below 30) and takes the second,
            // while a draw of 10 takes the first.
            int random = new Random().nextInt(100);
            LYLog.d(logTag, "random: " + random);
            for (AdSlotInfo item : adSlotList) {
                // With a fixed platform the draw is ignored and the first item whose platform
                // matches is taken.
                if (!TextUtils.isEmpty(platform)) {
                    if(platform.equals(item.platform)){
                        //按平台筛选
                        adSlot = item;
                        break;
                    }
                }else if (random < item.ratio) {
                    //随机出广告位
                    adSlot = item;
                    break;
                }
            }
        }

        // Reached for a null or empty list, for no platform match, or when no ratio exceeds the
        // draw. Unlike onLoadFailed, this path does not try another slot.
        if (adSlot == null) {
            LYLog.d(logTag, "loadFail: 未找到广告位");
            if (listener != null) {
                listener.onAdFailed("未找到广告位");
            }
            return;
        }
        LYLog.d(logTag, "platform=" + adSlot.platform + "|id=" + adSlot.id);
        // Dispatches on the platform string. An unknown platform is handled as a load failure so
        // that onLoadFailed can try another slot.
        if ("toutiao".equals(adSlot.platform)) {
            loadTouTiao(adSlot.id);
        } else if ("gdt".equals(adSlot.platform)) {
            loadGdt(adSlot.id);
        } else if ("kuaishou".equals(adSlot.platform)) {
            loadKuaiShou(adSlot.id);
        } else {
            onLoadFailed(adSlot.platform, adSlot.id, "未支持的广告位");
        }
    }

    /**
     * Single sink for every failure from the three load methods and for unknown platforms.
     */
    public final void onLoadFailed(String platform, String id, String error) {
        LYLog.d(logTag, "loadFail: page=" + pageId + "|platform=" + platform + "|id=" + id + "|error=" + error);
        // If the activity has finished, nothing is recorded and the listener is not called.
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            // Recorded even when the platform is fixed, although only the retry below reads it.
            failedSlotIds.add(id);
            if (TextUtils.isEmpty(this.platform)){
                // Asks for the page's slots, passing every failed id so far. The pick below is
                // uniform over the returned list and ignores ratio; for example, each of three
                // returned slots has a one-in-three chance.
                List<AdSlotInfo> adSlotList = AdSlotManager.getInstance(activity).getAdSlots(pageId, failedSlotIds);
                if (adSlotList != null && adSlotList.size() > 0) {
                    //随机取item
                    AdSlotInfo item = adSlotList.get(new Random().nextInt(adSlotList.size()));
                    if (item != null) {
                        if ("toutiao".equals(item.platform)) {
                            loadTouTiao(item.id);
                        } else if ("gdt".equals(item.platform)) {
                            loadGdt(item.id);
                        } else if ("kuaishou".equals(item.platform)) {
                            loadKuaiShou(item.id);
                        } else {
                            // An unknown platform recurses, which adds its id to failedSlotIds
                            // before the next lookup.
                            onLoadFailed(item.platform, item.id, "未支持的广告位");
                        }
                        // Returning here means onAdFailed is sent only when no retry was started;
                        // a started retry reports its own result later.
                        return;
                    }
                }
            }
            // Reached with a fixed platform, a null or empty retry list, or a null item.
            LYLog.v(logTag, "onAdFailed");
            if (listener != null) {
                listener.onAdFailed("没有合适的广告位了");
            }
        } else {
            LYLog.v(logTag, "activity distroy");
        }
    }

    /**
     * Call after onADLoad. Because fields set by earlier loads stay set, the priority order below
     * decides which of them is displayed.
     */
    public void show() {
        if (expressAd != null) {
            //设置下载回调
            if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getDownloadListener() != null) {
                // Wrapped only when a manager and its download listener exist at show time. Of the
                // SDK's download events only finished and installed are forwarded; the rest are
                // just logged.
                expressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LYLog.d(logTag, "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onDownloadFinished(fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LYLog.d(logTag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onInstalled(fileName, appName);
                    }
                });
            }

            // The listener must be attached before render(), because onRenderSuccess is what
            // displays the ad.
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    // The caller hears every click, but only the first click on this instance is
                    // reported, with 2 as the last argument; onAdShow reports 1 every time.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !adClicked) {
                        adClicked = true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 2);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 1);
                    }
                }

                // A failed render calls no listener method, so the caller gets neither onAdShow
                // nor onAdFailed.
                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    //渲染成功后展示广告
                    expressAd.showInteractionExpressAd(activity);
                }
            });
            // Starts rendering; the ad is displayed by onRenderSuccess above, not by this call.
            expressAd.render();
        } else if (fullScreenVideoAd != null) {
            //设置下载回调
            if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getDownloadListener() != null) {
                // Same download forwarding as for the express ad.
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LYLog.d(logTag, "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onDownloadFinished(fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LYLog.d(logTag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onInstalled(fileName, appName);
                    }
                });
            }
            // Clicks on the video bar count as ad clicks. Completion and skip events are ignored,
            // so the caller hears of dismissal only from onAdClose.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 1);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !adClicked) {
                        adClicked = true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "chaping", 2);
                    }
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            // Shown with the SDK's GAME_GIFT_BONUS scene constant and no custom scene string.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else if (gdtInterstitialAd != null) {
            // Its callbacks were attached when loadGdt created it, so only the show call is needed
            // here.
            gdtInterstitialAd.show(activity);
        } else if (kuaishouAd != null) {
            // Default play configuration from an empty builder.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .build();
            // Only show, click and close reach the listener; page dismissal and video events are
            // ignored.
            kuaishouAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }

                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "chaping", 1);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }

                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !adClicked) {
                        adClicked = true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "chaping", 2);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onPageDismiss() {

                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayError(int what, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onSkippedAd() {

                }
            });
            kuaishouAd.showInterstitialAd(activity, videoPlayConfig);
        } else {
            // Reached when no ad field is set, for example when show() runs before onADLoad or
            // after a gdt no-fill has cleared its field.
            if (listener != null) {
                listener.onAdFailed("播放失败");
            }
        }
    }

    /**
     * Creates the interstitial with its callbacks up front, configures video playback, then
     * requests it. The field is assigned before loadAD so that onNoAD can clear it.
     */
    public final void loadGdt(final String id) {
        LYLog.d(logTag, "loadGdt id: " + id);
        gdtInterstitialAd = new UnifiedInterstitialAD(activity, id, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onADLoad();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // The error code and message are joined with "_" for the failure log. The failed ad
                // must not be picked by show().
                gdtInterstitialAd = null;
                onLoadFailed("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onAdShow();
                }

                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "chaping", 1);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }

                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !adClicked) {
                    adClicked = true;
                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "chaping", 2);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }
        });

        // Video settings are applied before loadAD so that they are in place when the ad arrives.
        gdtInterstitialAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        gdtInterstitialAd.setVideoPlayPolicy(1);
        gdtInterstitialAd.loadAD();
    }

    /**
     * Requests one interstitial through the KsAdSDK load manager; a null manager is reported as a
     * failure.
     */
    public final void loadKuaiShou(final String id) {
        LYLog.d(logTag, "loadKuaiShow slotId: " + id);
        KsLoadManager adLoadManager = KsAdSDK.getLoadManager();
        if (adLoadManager != null) {
            // The slot id must be numeric. Long.parseLong throws NumberFormatException for any
            // other string, and that exception leaves this method without calling onLoadFailed.
            KsScene scene = new KsScene.Builder(Long.parseLong(id))
                    .build();
            adLoadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The message comes before the code here, the reverse of the other platforms'
                    // error strings.
                    String errorMsg = msg + "_" + code;
                    onLoadFailed("kuaishou", id, errorMsg);
                }

                @Override
                public void onRequestResult(int num) {
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    if (list != null && list.size() > 0) {
                        // Only the first ad in the list is kept; a null or empty list counts as a
                        // failure.
                        kuaishouAd = list.get(0);
                        if (listener != null) {
                            listener.onADLoad();
                        }
                    } else {
                        onLoadFailed("kuaishou", id, "未拉取到广告");
                    }
                }
            });
        } else {
            onLoadFailed("kuaishou", id, "SDK初始化失败");
        }
    }

    /**
     * Chooses the ad format by the manager's elapsed seconds and stores the loaded ad in
     * fullScreenVideoAd or expressAd.
     */
    public final void loadTouTiao(final String id) {
        LYLog.d(logTag, "loadTouTiaoExpress id: " + id);
        TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getTTAdManager();
        // Without an SDK manager no request is made, but the failure still goes through
        // onLoadFailed so that another slot can be tried.
        if (ttAdManager == null) {
            onLoadFailed("toutiao", id, "广告插件加载失败");
            return;
        }
        // The test is strictly greater: 3601 selects the full-screen video ad, and 3600 or less
        // selects the template interstitial.
        if (LYAdManagerFactory.getLYAdManager().getElapsedSeconds() > 3600) {
            //超过3600时使用全屏视频广告
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(320, 320)
                    .setImageAcceptedSize(600, 320)
                    .setAdCount(1)
                    .build();

            //请求广告
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                // The error text is the code, then "_", then the message.
                @Override
                public void onError(int code, String message) {
                    onLoadFailed("toutiao", id, code + "_" + message);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    // A null ad is handled as a failure rather than a load.
                    if (ad != null) {
                        LYLog.d(logTag, "loadTouTiaoExpress onFullScreenVideoAdLoad");
                        fullScreenVideoAd = ad;
                        if (listener != null) {
                            listener.onADLoad();
                        }
                    } else {
                        onLoadFailed("toutiao", id, "广告数量为0");
                    }
                }

                // Both cached overloads are implemented and neither changes state; the field is
                // already set by onFullScreenVideoAdLoad.
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }

                @Override
                public void onFullScreenVideoCached() {
                    LYLog.d(logTag, "loadTouTiaoExpress onFullScreenVideoCached");
                }
            });
        } else {
            // The template interstitial is loaded here but is rendered and displayed only in
            // show().
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);

            //创建AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 320)
                    .setAdCount(1)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp
                    .setExpressViewAcceptedSize(320, 320)
                    .build();

            //请求插屏模板广告
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    onLoadFailed("toutiao", id, code + "_" + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Only the first ad is kept. onADLoad fires before any render, so a later
                    // render failure in show() displays nothing.
                    if (ads != null && ads.size() > 0) {
                        LYLog.d(logTag, "loadTouTiaoExpress onNativeExpressAdLoad: " + ads.size());
                        expressAd = ads.get(0);
                        if (listener != null) {
                            listener.onADLoad();
                        }
                    } else {
                        onLoadFailed("toutiao", id, "广告数量为0");
                    }
                }
            });
        }
    }
}
