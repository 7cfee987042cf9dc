/*
 * Loads and shows one reward video ad for an activity, choosing among the ad platforms configured
 * for a slot. loadRewardVideoAd fetches the slot config and first tries the named slot through
 * GroMore. Load failures go to reportLoadFail, which calls loadNextPlatform to pick another slot
 * and start that platform's load with a per-platform listener. Listeners store the loaded ad in
 * one of this view's ad fields, and showVideo plays the first field that is set. Load results,
 * playback failures and playback events reach the caller through OnRewardVideoListener.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.shanhu.ads.ShanHuRewardVideo;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lyads.config.AdSlotManager;
import lyads.model.AdSlotInfo;

/**
 * 功能：激励视频
 */
public final class LYRewardVideoView {
    public Activity activity;
    public TTRewardVideoAd toutiaoRewardAd;
    public String platformOverride;
    public WNRewardVideoAd wannuoRewardAd;
    public String adSlotId;
    /**
     * This is the log tag used by this class and by the load callbacks that hold a reference to
     * the view.
     */
    public String tag = LYRewardVideoView.class.getSimpleName();
    /**
     * This is only set when loading with openProgress, so dismissProgress does nothing otherwise.
     */
    public ProgressDialog progressDialog;

    /**
     * These slot ids are excluded on each fallback with allowMultiple false. The list only grows,
     * so every failure narrows the next pick.
     */
    public List<String> failedSlotIds = new ArrayList<>();
    public OnRewardVideoListener listener;
    public TTRewardAd gromoreRewardAd;
    public RewardVideoAD gdtRewardAd;
    /**
     * The load callbacks read this to decide whether to call showVideo as soon as an ad arrives.
     */
    public boolean showWhenLoaded = false;
    public ShanHuRewardVideo shanhuRewardAd;
    public KsRewardVideoAd kuaishouRewardAd;
    /**
     * This guards the click report so that it is sent once per view instance, across both the
     * GroMore and Kuaishou click handlers.
     */
    public boolean rewardReported = false;

    /**
     * A non-empty platform makes the weighted fallback take the first slot whose platform matches
     * instead of drawing by ratio.
     */
    public LYRewardVideoView(Activity activity, String platform, String slotId, OnRewardVideoListener listener) {
        platformOverride = platform;
        adSlotId = slotId;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * platformOverride stays null here, so fallbacks choose slots by chance.
     */
    public LYRewardVideoView(Activity activity, String slotId, OnRewardVideoListener listener) {
        adSlotId = slotId;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * activity 调用
     */
    public static void loadAndShowRewardVideoAd(Activity activity, String adSlotId, OnRewardVideoListener listener) {
        // The caller keeps no reference; the view stays reachable only through the callbacks it
        // registers.
        final LYRewardVideoView rewardVideoView = new LYRewardVideoView(activity, adSlotId, listener);
        rewardVideoView.loadRewardVideoAd(true, true);
    }

    /**
     * 加载广告
     *
     * @param showWhenLoaded 是否成功加载完成后就立即显示激励视频广告
     */
    public void loadRewardVideoAd(boolean openProgress, final boolean showWhenLoaded) {
        // This must be stored before any load starts, because the load callbacks read it when an
        // ad arrives.
        this.showWhenLoaded = showWhenLoaded;

        // With no activity, the load fails at once: no dialog is opened and no slot config is
        // fetched.
        if (activity == null) {
            if (listener != null) {
                listener.onAdLoadFail("activity is null");
            }
            return;
        }

        //加载进度
        if (openProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // with one, normally the main thread. The timeout task runs 5000 ms later whether or
            // not loading has finished.
            new Handler().postDelayed(new RewardVideoProgressTimeout(this), 5000L);
        }

        //加载广告
        AdSlotManager.getInstance(activity).loadAdSlots(adSlotId, new AdSlotManager.OnAdSlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> adSlots) {
                //指定广告位
                AdSlotInfo adSlot = AdSlotManager.getInstance(activity).getAdSlot(adSlotId);
                // The slot named by adSlotId is always loaded through GroMore here, whatever its
                // platform field says; other platforms are only reached through loadNextPlatform.
                if (adSlot != null) {
                    String id = adSlot.id;
                    // When the GroMore config is not ready, this fails with allowMultiple true, so
                    // the fallback is a weighted pick over all slots.
                    if (!TTMediationAdSdk.configLoadSuccess()) {
                        LYLog.d(tag, "loadGromore onError:广告插件加载失败");
                        reportLoadFail("gromore", id, "广告插件加载失败", true);
                        return;
                    }

                    // The ad object is handed to the callback, which puts it on the view only when
                    // loading succeeds.
                    final TTRewardAd mttRewardAd = new TTRewardAd(activity, id);
                    TTVideoOption videoOption = //视频播放属性配置
                            new TTVideoOption.Builder()
                                    .setMuted(true)
                                    .setAdmobAppVolume(0F)
                                    .build();

                    // The reward name, amount and user id are fixed values here, not taken from
                    // the caller.
                    AdSlot rewardSlot = new AdSlot.Builder()
                            .setTTVideoOption(videoOption)
                            .setAdStyleType(1)
                            .setRewardName("金币") //奖励的名称
                            .setRewardAmount(10)   //奖励的数量
                            .setUserID("user123")//用户id
                            .setOrientation(1)//期望视频的播放方向
                            .setImageAdSize(1080, 1920)
                            .build();

                    mttRewardAd.loadRewardAd(rewardSlot, new GromoreRewardLoadCallback(LYRewardVideoView.this, id, mttRewardAd));
                } else {
                    // An empty name with allowMultiple true leaves failedSlotIds untouched and
                    // does a weighted pick over all slots.
                    loadNextPlatform("", true);
                }
            }
        });
    }

    public final void reportLoadFail(String platform, String id, String message, boolean allowMultiple) {
        LYLog.d(tag, "loadFail: adId=" + adSlotId + "|platform=" + platform + "|id=" + id + "|error=" + message);
        // If the activity has finished, nothing further happens: no fallback is tried, the
        // listener gets no callback and the dialog is not dismissed here.
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            loadNextPlatform(id, allowMultiple);
        } else {
            LYLog.v(tag, "activity distroy");
        }
    }

    /**
     * This picks one slot and starts its load. With allowMultiple false, the slot id passed in is
     * excluded and the pick is uniform over the remaining slots. With allowMultiple true, the pick
     * is weighted over all slots.
     */
    public final void loadNextPlatform(String failedSlotId, boolean allowMultiple) {
        AdSlotInfo adPos = null;
        if (!allowMultiple) {
            // The failed id is recorded before the lookup, so the lookup below already leaves it
            // out.
            failedSlotIds.add(failedSlotId);
            // The uniform pick only runs when no platform override is set; with an override, adPos
            // stays null on this path and the load ends in failure below.
            if (TextUtils.isEmpty(platformOverride)) {
                List<AdSlotInfo> slots = AdSlotManager.getInstance(activity).getAdSlots(adSlotId, failedSlotIds);
                if (slots != null && slots.size() > 0) {
                    //选取其中几率加权的
                    Random random = new Random();
                    // Every remaining slot has the same chance; the slot ratios are not used on
                    // this path.
                    int rand = random.nextInt(slots.size());
                    adPos = slots.get(rand);
                }
            }
        } else {
            List<AdSlotInfo> slots = AdSlotManager.getInstance(activity).getAdSlots(adSlotId);
            if (slots != null && slots.size() > 0) {
                //选取其中几率加权的
                Random random = new Random();
                // The draw is 0 to 99, and the first slot whose ratio exceeds it wins, so ratios
                // act as rising thresholds. For example, with ratios 30 then 100, a draw of 45
                // skips the first slot and picks the second. If no ratio exceeds the draw, adPos
                // stays null.
                int rand = random.nextInt(100);
                LYLog.d(tag, "random: " + rand);
                for (AdSlotInfo slot : slots) {
                    // With an override, the first slot whose platform matches is taken and the
                    // draw is ignored.
                    if (!TextUtils.isEmpty(platformOverride)) {
                        if (platformOverride.equals(slot.platform)) {
                            adPos = slot;
                            break;
                        }
                    } else if (rand < slot.ratio) {
                        adPos = slot;
                        break;
                    }
                }
            }
        }
        // This ends the fallback chain: the caller gets onAdLoadFail and the progress dialog is
        // closed.
        if (adPos == null) {
            LYLog.v(tag, "onAdFailed");
            if (listener != null) {
                listener.onAdLoadFail("没有合适的广告位了");
            }
            dismissProgress();
            return;
        }
        LYLog.d(tag, "platform=" + adPos.platform + "|id=" + adPos.id);

        if ("toutiao".equals(adPos.platform)) {
            String id = adPos.id;
            LYLog.d(tag, "loadTTRewardVideoAd id: " + id);

            TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getTTAdManager();
            // If the manager is missing, this id is excluded and another slot is tried.
            if (ttAdManager == null) {
                LYLog.d(tag, "loadTTRewardVideoAd onError:广告插件加载失败");
                reportLoadFail("toutiao", id, "广告插件加载失败", false);
                return;
            }
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);

            //激励视频广告位id
            com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder().setCodeId(id)
                    .setUserID("")//用户id
                    .setOrientation(1)//设置希望获取的视频广告的方向
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(360, 640)
                    .setImageAcceptedSize(360, 640)
                    .build();

            mTTAdNative.loadRewardVideoAd(adSlot, new ToutiaoRewardVideoListener(this, id));
        } else if ("ylb".equals(adPos.platform)) {
            String id = adPos.id;
            WNAdSlot rewardSlot = new WNAdSlot.Builder().setSlotId(id).setOrientation(1).build();
            WNAdSdk.getAdManager().loadRewardVideoAd(rewardSlot, new WannuoRewardVideoListener(this, id));
        } else if ("shanhu".equals(adPos.platform)) {
            String id = adPos.id;
            // The app id and key come from the shared ad manager; only the slot id varies per
            // slot.
            shanhuRewardAd = new ShanHuRewardVideo(activity, LYAdManagerFactory.getLYAdManager().shanHuAppId, LYAdManagerFactory.getLYAdManager().shanHuAppKey, id, new ShanhuRewardVideoListener(this, id));
            shanhuRewardAd.loadAd();
        } else if ("gdt".equals(adPos.platform)) {
            String id = adPos.id;
            gdtRewardAd = new RewardVideoAD(activity, id, new GdtRewardVideoListener(this, id));
            gdtRewardAd.loadAD();

        } else if ("kuaishou".equals(adPos.platform)) {
            String id = adPos.id;
            KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
            if (ksLoadManager != null) {
                //广告位ID
                KsScene scene = new KsScene.Builder(Long.parseLong(id))
                        .build();
                //请求激励视频广告
                ksLoadManager.loadRewardVideoAd(scene, new KuaishouRewardVideoListener(this, id));
            } else {
                // A null load manager counts as a load failure for this id.
                reportLoadFail("kuaishou", id, "SDK初始化失败", false);
            }
        } else {
            // A platform name not matched above is treated as a failed load, so its id is excluded
            // and the next pick runs.
            reportLoadFail(adPos.platform, adPos.id, "未支持的广告位", false);
        }
    }

    /**
     * 显示视频广告
     */
    public void showVideo() {
        // Ads are played in a fixed order: Toutiao, GroMore, GDT, Wannuo, Shanhu, then Kuaishou.
        // Only the first non-null field is shown; if none is set, the caller gets onAdLoadFail.
        if (toutiaoRewardAd != null) {
            // The download listener is only attached when the manager exposes one. Only finish and
            // install events are forwarded to it; the others are only logged.
            if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getDownloadListener() != null) {
                toutiaoRewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LYLog.d(tag, "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadActive: " + "appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadPaused: " + "appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadFailed: " + "appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadFinished: " + "appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onDownloadFinished(fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LYLog.d(tag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onInstalled(fileName, appName);
                    }
                });
            }
            toutiaoRewardAd.showRewardVideoAd(activity);
        } else if (gromoreRewardAd != null) {
            gromoreRewardAd.showRewardAd(activity, new TTRewardedAdListener() {

                /**
                 * 激励视频广告展示
                 */
                @Override
                public void onRewardedAdShow() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onAdShow");
                    if (listener != null) {
                        listener.onAdShow();
                    }

                    // The network id and pre-ECPM are read from the ad at show time and sent with
                    // code 1 to the report listener.
                    int sdkId = gromoreRewardAd.getAdNetworkPlatformId();
                    String ecpm = gromoreRewardAd.getPreEcpm();
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "reward_video", sdkId, ecpm, 1);
                    }
                }

                /**
                 * 激励视频广告展示失败
                 */
                @Override
                public void onRewardedAdShowFail(AdError error) {
                    // Show and playback failures are reported through onAdLoadFail, so the caller
                    // cannot tell them apart from load failures.
                    if (listener != null) {
                        listener.onAdLoadFail("播放失败");
                    }
                }

                // The reward callback, not the SDK's onVideoComplete, is what tells the listener
                // the video is complete, and only for a verified reward.
                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    LYLog.d(tag, "showGromoreRewardVideoAd onRewardVerify: " + rewardItem.getRewardName() + rewardItem.getAmount());
                    // onVideoComplete reaches the caller only when the reward item says it is
                    // verified.
                    if (rewardItem.rewardVerify() && listener != null) {
                        listener.onVideoComplete();
                    }
                }

                // Skipping is only logged; the caller hears about it only through the later close
                // callback, if the SDK sends one.
                @Override
                public void onSkippedVideo() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onSkippedVideo");
                }

                @Override
                public void onVideoComplete() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onVideoComplete");

                }

                @Override
                public void onVideoError() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onVideoError");
                    if (listener != null) {
                        listener.onAdLoadFail("播放失败");
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onAdClose");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onRewardClick() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onAdVideoBarClick");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                        if (!rewardReported) {
                            rewardReported = true;
                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "reward_video", 2);
                        }
                    }
                }
            });
        } else if (gdtRewardAd != null) {
            gdtRewardAd.showAD(activity);
        } else if (wannuoRewardAd != null) {
            wannuoRewardAd.showRewardVideoAd(activity);
        } else if (shanhuRewardAd != null) {
            shanhuRewardAd.showVideo();
        } else if (kuaishouRewardAd != null) {
            // A null config is passed; the interaction listener set at load time receives this
            // ad's events.
            kuaishouRewardAd.showRewardVideoAd(activity, null);
        } else {
            if (listener != null) {
                listener.onAdLoadFail("播放失败");
            }
        }
    }

    /**
     * This can be called from every load path; it does nothing when no dialog was created.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * onAdLoadSucceed fires after a load succeeds and onAdLoadFail when no slot is left.
     * onAdLoadFail also fires when showing or playing fails. onVideoComplete signals a verified
     * reward on the GroMore and Kuaishou paths.
     */
    public interface OnRewardVideoListener {
        void onAdLoadSucceed();

        void onAdLoadFail(String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();
    }
}
