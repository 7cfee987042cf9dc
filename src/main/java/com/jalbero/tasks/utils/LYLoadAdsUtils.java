/*
 * Shows in-game ads: rewarded video (which can be preloaded), native ads in a container the caller
 * supplies, and interstitials. One shared instance holds one reward listener and one native
 * listener. Each load copies whichever listener is set at that moment, so setting a new one only
 * affects later loads. preloadAd stores a video whose VideoListener has no callback;
 * loadRewardVideoAd reuses it once it has reported loaded and attaches the current callback before
 * showing it. The video and interstitial calls cast the Context to Activity, so callers must pass
 * an Activity.
 */
package com.jalbero.tasks.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jalbero.ads.view.LYBannerAdView;
import com.jalbero.ads.view.LYInteractionView;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.ads.AdSlotConfig;

/**
 * 游戏内广告：激励视频(可预加载)、原生广告、插屏。
 * 监听只有一个，后设置的覆盖先设置的；每次加载时取当时的监听。
 */
public class LYLoadAdsUtils {
    public static final String TAG = "LYLoadAdsUtils";
    public static LYLoadAdsUtils instance;
    public RewardVideoListener rewardVideoListener;
    public NativeAdListener nativeAdListener;
    /**
     * preloadAd 加载的激励视频，loadRewardVideoAd 时已加载好就直接播放
     */
    public LYRewardVideoView preloadedVideo;

    public static synchronized LYLoadAdsUtils getInstance() {
        if (instance == null) {
            instance = new LYLoadAdsUtils();
        }
        return instance;
    }

    public LYLoadAdsUtils setRewardVideoListener(RewardVideoListener listener) {
        rewardVideoListener = listener;
        return this;
    }

    public LYLoadAdsUtils setListener(NativeAdListener listener) {
        nativeAdListener = listener;
        return this;
    }

    /**
     * 加载并播放激励视频
     */
    public void loadRewardVideoAd(Context context) {
        // The preloaded video is used only after its VideoListener has seen onAdLoadSucceed. The
        // cast holds because preloadAd always builds it with a VideoListener. A preload that is
        // still loading or has failed is left in place, and a fresh video is loaded instead.
        if (preloadedVideo != null && ((VideoListener) preloadedVideo.listener).loaded) {
            ((VideoListener) preloadedVideo.listener).callback = rewardVideoListener;
            preloadedVideo.showVideo();
            // Cleared so the same loaded video is not shown twice; a later call loads afresh
            // unless preloadAd runs again.
            preloadedVideo = null;
            return;
        }
        // On a fresh load the callback is set before loading starts, so a load failure reaches
        // onFail, which does not happen for a preload.
        VideoListener listener = new VideoListener();
        listener.callback = rewardVideoListener;
        new LYRewardVideoView((Activity) context, AdSlotConfig.getAdId(context, "reward_video"), listener).loadRewardVideoAd(true, true);
    }

    /**
     * 预加载激励视频，不播放
     */
    public void preloadAd(Context context) {
        // Replaces any earlier preload, whether or not it was shown. Its VideoListener has no
        // callback, so a failed preload is only logged.
        preloadedVideo = new LYRewardVideoView((Activity) context, AdSlotConfig.getAdId(context, "reward_video"), new VideoListener());
        preloadedVideo.loadRewardVideoAd(false, false);
    }

    /**
     * 原生广告放入容器后回调 onClose，调用方据此恢复广告区域
     */
    public void loadNativeAd(Context context, ViewGroup container) {
        // Copied at call time so that a later setListener does not redirect this load's result.
        final NativeAdListener callback = nativeAdListener;
        new LYBannerAdView(context, AdSlotConfig.getAdId(context, "native"), new LYBannerAdView.OnBannerAdListener() {
            @Override
            public void onAdLoadSucceed() {
                if (callback != null) {
                    // A successful load is reported as onClose; this method only ever calls
                    // onClose or onFail on NativeAdListener.
                    callback.onClose();
                }
            }

            @Override
            public void onAdLoadFail(String err) {
                LYLog.d(TAG, "loadNativeAd onAdLoadFail: " + err);
                if (callback != null) {
                    callback.onFail();
                }
            }
        }).loadAd(container);
    }

    /**
     * 加载插屏，加载完成即展示
     */
    public void showInterstitialAd(Context context) {
        // The view is built with a null listener and the listener is assigned afterwards, because
        // the callback must refer to interactionView to show it. It is assigned before loadAd is
        // called.
        final LYInteractionView interactionView = new LYInteractionView((Activity) context, AdSlotConfig.getAdId(context, "interstitial"), null);
        interactionView.listener = new LYInteractionView.OnInteractionListener() {
            @Override
            public void onADLoad() {
                interactionView.show();
            }

            @Override
            public void onAdFailed(String error) {
                LYLog.d(TAG, "showInterstitialAd onAdFailed: " + error);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
            }
        };
        interactionView.loadAd();
    }

    /**
     * 激励视频回调转给播放时的 RewardVideoListener；预加载中(callback 为空)只记录是否加载成功
     */
    public static class VideoListener implements LYRewardVideoView.OnRewardVideoListener {
        public RewardVideoListener callback;
        public boolean loaded = false;

        @Override
        public void onAdLoadSucceed() {
            // The flag stays true and is never reset, so each preload needs a new VideoListener,
            // which preloadAd provides.
            loaded = true;
        }

        @Override
        public void onAdLoadFail(String msg) {
            LYLog.d(TAG, "onAdLoadFail: " + msg);
            if (callback != null) {
                callback.onFail();
            }
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onVideoComplete() {
            if (callback != null) {
                callback.onVideoComplete();
            }
        }
    }

    /**
     * Outcomes of one playback: onFail for a load failure, onVideoComplete when the video
     * finishes, onClose when it is closed.
     */
    public interface RewardVideoListener {
        void onClose();

        void onFail();

        void onVideoComplete();
    }

    public interface NativeAdListener {
        void onClose();

        void onFail();

        void onVideoComplete();
    }
}
