/*
 * Loads one banner ad for a position id and shows it in a caller-supplied container. It picks an
 * ad slot from the list that AdSlotManager returns, either by target platform or by a random roll
 * against each slot's ratio. It then sends the slot to the "toutiao" or "gdt" loader. Failures go
 * to handleLoadFail, which records the failed id and, when no platform is forced, retries with a
 * random slot from the ids not yet failed. On success, each loader notifies the listener and, if a
 * container is already set, calls attachAdToContainer to put the ad's view into it.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lyads.config.AdSlotManager;
import lyads.model.AdSlotInfo;

public final class LYBannerAdView {

    public String logTag = "LYBannerAdView";
    public Context context;
    public OnBannerAdListener listener;
    public ViewGroup adContainer;
    /**
     * When non-empty, slot selection matches this platform exactly and failover after a failure is
     * skipped.
     */
    public String targetPlatform;
    public String positionId;
    public TTNativeExpressAd toutiaoExpressAd;
    public UnifiedBannerView gdtBannerView;
    public View shanhuBannerView;
    /**
     * Holds every id that failed on this object and is passed to AdSlotManager.getAdSlots so
     * retries exclude those ids; nothing shown clears it, so later loads exclude them too.
     */
    public List<String> failedAdIds = new ArrayList<>();

    /**
     * Forces the slot choice to the given platform instead of the random ratio roll.
     */
    public LYBannerAdView(Context context, String targetPlatform, String positionId, OnBannerAdListener listener) {
        this.context = context;
        this.targetPlatform = targetPlatform;
        this.positionId = positionId;
        this.listener = listener;
    }

    /**
     * Leaves targetPlatform null, so slots are chosen by ratio and failed loads fall back to other
     * slots.
     */
    public LYBannerAdView(Context context, String positionId, OnBannerAdListener listener) {
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    /**
     * The work runs in the AdSlotManager callback; no container is needed, and the ad is attached
     * later through showView.
     */
    public void loadAd() {
        AdSlotManager.getInstance(context).loadAdSlots(positionId, new AdSlotManager.OnAdSlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> vList) {
                loadAdSlots(vList);
            }
        });
    }

    /**
     * If no ad has loaded yet, attachAdToContainer adds nothing, but the stored container lets a
     * later load-success callback attach the ad itself.
     */
    public void showView(ViewGroup container) {
        adContainer = container;
        attachAdToContainer();
    }

    /**
     * Setting the container before loading lets the success callbacks attach the ad as soon as it
     * arrives.
     */
    public void loadAd(ViewGroup container) {
        this.adContainer = container;
        loadAd();
    }

    public final void loadAdSlots(List<AdSlotInfo> vAdSlots) {
        AdSlotInfo vAdSlot = null;
        if (vAdSlots != null && vAdSlots.size() > 0) {
            Random random = new Random();
            // The roll is in 0..99 and each slot's ratio is compared on its own, not summed: with
            // ratios 30 then 100, a roll of 20 picks the first slot, 45 picks the second, and if
            // every ratio is at most the roll no slot is chosen.
            int percent = random.nextInt(100);
            LYLog.d(logTag, "random: " + percent);
            // With a target platform pick its first slot, otherwise the first slot whose ratio exceeds the roll
            for (AdSlotInfo adSlot : vAdSlots) {
                boolean isFound;
                if (!TextUtils.isEmpty(targetPlatform)) {
                    isFound = targetPlatform.equals(adSlot.platform);
                } else {
                    isFound = percent < adSlot.ratio;
                }
                if (isFound) {
                    vAdSlot = adSlot;
                    break;
                }
            }
        }
        if (vAdSlot != null) {
            LYLog.d(logTag, "platform=" + vAdSlot.platform + "|id=" + vAdSlot.id);
            String platform = vAdSlot.platform;
            String id = vAdSlot.id;
            if ("toutiao".equals(platform)) {
                loadTouTiaoBanner(id);
            } else if ("gdt".equals(platform)) {
                loadGdtBanner(id);
            } else {
                // An unknown platform is treated as a failed load, so the fallback logic can try
                // another slot.
                handleLoadFail(platform, id, "未支持的广告位");
            }
        } else {
            // Reached for an empty or null slot list, no matching platform, or a roll that no
            // ratio exceeds; no fallback is tried here.
            LYLog.d(logTag, "loadFail: 未找到广告位");
            if (listener != null) {
                listener.onAdLoadFail("未找到广告位");
            }
        }
    }

    public final void handleLoadFail(String curPlatform, String id, String errorMsg) {
        LYLog.d(logTag, "loadFail: adId=" + positionId + "|platform=" + curPlatform + "|id=" + id + "|error=" + errorMsg);
        // The id is recorded before the lookup so that getAdSlots can leave it out of the
        // candidates.
        failedAdIds.add(id);
        if (TextUtils.isEmpty(targetPlatform)) {
            // Fallback uses a uniform random pick among the remaining slots and ignores their
            // ratios.
            List<AdSlotInfo> vAdSlots = AdSlotManager.getInstance(context).getAdSlots(positionId, failedAdIds);
            AdSlotInfo vAdSlot = null;
            if (vAdSlots != null && vAdSlots.size() > 0) {
                Random random = new Random();
                int index = random.nextInt(vAdSlots.size());
                vAdSlot = vAdSlots.get(index);
            }
            if (vAdSlot != null) {
                String platform = vAdSlot.platform;
                String newId = vAdSlot.id;
                if ("toutiao".equals(platform)) {
                    loadTouTiaoBanner(newId);
                } else if ("gdt".equals(platform)) {
                    loadGdtBanner(newId);
                } else {
                    // Recurses with the new id added to failedAdIds on the next call, so each pass
                    // removes one more candidate.
                    handleLoadFail(platform, newId, "未支持的广告位");
                }
                return;
            }
        }
        // Reached when a platform is forced or no untried slot remains.
        LYLog.v(logTag, "onAdFailed");
        if (listener != null) {
            listener.onAdLoadFail("没有合适的广告位了");
        }
    }

    public final void loadGdtBanner(final String id) {
        // The context must be an Activity here, or the cast throws ClassCastException.
        gdtBannerView = new UnifiedBannerView((Activity) context, id, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                handleLoadFail("gdt", id, error.getErrorCode() + "_" + error.getErrorMsg());
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADReceive() {
                if (listener != null) {
                    listener.onAdLoadSucceed();
                }
                if (adContainer != null) {
                    attachAdToContainer();
                }
            }
        });
        // Sets the banner's refresh interval to 0 before the load starts.
        gdtBannerView.setRefresh(0);

        gdtBannerView.loadAD();
    }

    /**
     * Only one ad view is shown: the toutiao ad wins over the gdt view, which wins over
     * shanhuBannerView. The container's old children are removed first, so calling this again
     * replaces the ad rather than stacking it.
     */
    public final void attachAdToContainer() {
        if (adContainer != null) {
            if (toutiaoExpressAd != null) {
                // Download events are only hooked when the shared ad manager supplies a download
                // listener; only finish and install events are forwarded to it, the others are
                // just logged.
                if (LYAdManagerFactory.getLYAdManager() != null
                        && LYAdManagerFactory.getLYAdManager().getDownloadListener() != null) {
                    toutiaoExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LYLog.d(logTag, "onIdle");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(logTag, "onDownloadActive: appName=" + appName + "_fileName="
                                    + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(logTag, "onDownloadPaused: appName=" + appName + "_fileName="
                                    + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LYLog.d(logTag, "onDownloadFailed: appName=" + appName + "_fileName="
                                    + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LYLog.d(logTag, "onDownloadFinished: appName=" + appName + "_fileName="
                                    + fileName + "_totalBytes=" + totalBytes);
                            LYAdManagerFactory.getLYAdManager().getDownloadListener()
                                    .onDownloadFinished(fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LYLog.d(logTag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                            LYAdManagerFactory.getLYAdManager().getDownloadListener()
                                    .onInstalled(fileName, appName);
                        }
                    });
                }

                toutiaoExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    // The toutiao view is added only after rendering succeeds, so the container is
                    // not changed until then; a render failure leaves it as it was.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                // Each call renders again and installs new listeners on the same ad object.
                toutiaoExpressAd.render();
            } else if (gdtBannerView != null) {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(gdtBannerView);
            } else if (shanhuBannerView != null) {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(shanhuBannerView);
            }
        } else {
            // showView was given no container.
            if (listener != null) {
                listener.onAdLoadFail("容器为空");
            }
        }
    }

    /**
     * Requests one express banner as wide as the device, with height 0 passed as the accepted
     * height. Errors and empty results both go through handleLoadFail so the fallback can run.
     */
    public final void loadTouTiaoBanner(final String id) {
        LYLog.d(logTag, "loadTouTiaoExpressBanner id: " + id);
        TTAdManager adManager = LYAdManagerFactory.getLYAdManager().getTTAdManager();
        if (adManager == null) {
            // A missing TTAdManager counts as a failed load of this id rather than an exception.
            handleLoadFail("toutiao", id, "广告插件加载失败");
            return;
        }
        TTAdNative mTTAdNative = adManager.createAdNative(context);
        int width = LYDeviceUtils.getDeviceWidth(context);
        float expressViewWidth = width;
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(600, 240)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                handleLoadFail("toutiao", id, code + "_" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad is kept, since the slot asks for a count of 1.
                    toutiaoExpressAd = ads.get(0);
                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }
                    if (adContainer != null) {
                        attachAdToContainer();
                    }
                } else {
                    handleLoadFail("toutiao", id, "广告数量为0");
                }
            }
        });
    }

    /**
     * Exactly one of the two callbacks ends a load: onAdLoadFail is also called from
     * attachAdToContainer when no container is set.
     */
    public interface OnBannerAdListener {

        void onAdLoadSucceed();

        void onAdLoadFail(String err);
    }
}
