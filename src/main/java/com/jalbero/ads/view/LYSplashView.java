package com.jalbero.ads.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lyads.config.AdSlotManager;
import lyads.model.AdSlotInfo;

/**
 * 开屏广告：按比例选广告位(头条或广点通)，失败时从其余广告位中随机再试，放入给定容器
 */
public final class LYSplashView {
    public String logTag = "LYSplashView";
    public Activity activity;
    public String adId;
    public OnSplashListener listener;
    public ViewGroup container;
    /**
     * 两者都为 true 时，结束后广告视图留在容器里作为小窗(点睛)，否则移除
     */
    public boolean clickEyeSupport;
    public boolean needShowMiniWindow;
    /**
     * Ids that have failed during this object's lifetime. The list is never cleared, so it also
     * applies to later loadAd calls on the same instance.
     */
    public List<String> failedIds = new ArrayList<>();

    public LYSplashView(Activity activity, String adId, OnSplashListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void setClickEyeSupport(boolean clickEyeSupport) {
        this.clickEyeSupport = clickEyeSupport;
    }

    public void setNeedShowMiniWindow(boolean needShowMiniWindow) {
        this.needShowMiniWindow = needShowMiniWindow;
    }

    public void loadAd(ViewGroup container) {
        // The container is kept for both loaders and for removal in dismiss.
        this.container = container;
        AdSlotManager.getInstance(activity).loadAdSlots(adId, new AdSlotManager.OnAdSlotResultListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> adSlots) {
                AdSlotInfo adSlot = null;
                if (adSlots != null) {
                    // 0..99，表中顺序第一个比例大于它的广告位
                    int rand = new Random().nextInt(100);
                    for (AdSlotInfo slot : adSlots) {
                        // Ratios act as cumulative thresholds in list order. With ratios 30 and
                        // 100, rand 0 to 29 picks the first slot and 30 to 99 the second. If no
                        // ratio exceeds rand, or the list is null, the slot stays null and loading
                        // fails.
                        if (rand < slot.ratio) {
                            adSlot = slot;
                            break;
                        }
                    }
                }
                loadSlot(adSlot);
            }
        });
    }

    public final void loadSlot(AdSlotInfo adSlot) {
        // null ends the chain: no slot was picked, or the retry list came back empty.
        if (adSlot == null) {
            LYLog.v(logTag, "onAdFailed");
            listener.onAdFailed("没有合适的广告位了");
            return;
        }
        LYLog.d(logTag, "platform=" + adSlot.platform + "|id=" + adSlot.id);
        if ("toutiao".equals(adSlot.platform)) {
            loadTouTiao(adSlot.id);
        } else if ("gdt".equals(adSlot.platform)) {
            loadGdt(adSlot.id);
        } else {
            // Any other platform counts as a failed load, so its id joins failedIds and a retry
            // follows.
            onLoadFailed(adSlot.platform, adSlot.id, "未支持的广告位");
        }
    }

    public final void onLoadFailed(String platform, String id, String error) {
        LYLog.d(logTag, "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + id + "|error=" + error);
        failedIds.add(id);
        // The retry ignores ratios, so each returned slot is equally likely.
        List<AdSlotInfo> adSlots = AdSlotManager.getInstance(activity).getAdSlots(adId, failedIds);
        loadSlot(adSlots.isEmpty() ? null : adSlots.get(new Random().nextInt(adSlots.size())));
    }

    public final void dismiss() {
        // The view stays in the container only when both flags are true; the listener is told in
        // either case.
        if (!(clickEyeSupport && needShowMiniWindow)) {
            container.removeAllViews();
        }
        listener.onAdDismissed();
    }

    public final void loadTouTiao(final String id) {
        // A missing manager, or one whose init found no toutiao app id, gives no TTAdManager. This
        // is handled as an ordinary failure, so another slot is tried.
        TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager() == null ? null : LYAdManagerFactory.getLYAdManager().getTTAdManager();
        if (ttAdManager == null) {
            onLoadFailed("toutiao", id, "广告插件加载失败");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The 3000 after the listener is the load timeout in milliseconds; expiry arrives as
        // onTimeout and is retried like an error.
        ttAdManager.createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailed("toutiao", id, code + "_" + message);
            }

            @Override
            public void onTimeout() {
                onLoadFailed("toutiao", id, "加载超时");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                listener.onAdLoaded();
                // The interaction listener is attached before the view is added, and both skip and
                // time-over end in dismiss.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        dismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        dismiss();
                    }
                });
                // Old content is cleared first, so only this splash view fills the container.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, 3000);
    }

    public final void loadGdt(final String id) {
        // fetchAndShowIn loads the ad and displays it in the container, with a 3000 ms fetch
        // timeout; failures come back through onNoAD.
        new SplashAD(activity, id, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                listener.onAdLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                onLoadFailed("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Only the GDT path forwards countdown ticks; the toutiao path never calls
                // onAdTick.
                listener.onAdTick(millisUntilFinished);
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADDismissed() {
                dismiss();
            }
        }, 3000).fetchAndShowIn(container);
    }

    /**
     * onAdFailed fires only from loadSlot with no slot left, and onAdDismissed only from dismiss,
     * on either platform.
     */
    public interface OnSplashListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onAdTick(long millisUntilFinished);
    }
}
