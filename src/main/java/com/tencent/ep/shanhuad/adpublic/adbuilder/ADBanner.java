/*
 * Loads a banner ad through BaseAd.loadAd and hands the caller a View through BannerAdListener. It
 * takes one of two paths. When the loaded ad holds exactly one model flagged as an SDK request
 * with sdkType 5, it builds a UnifiedBannerView and forwards that SDK's callbacks, together with
 * report calls, through gdtListener. Otherwise it inflates an ADBannerView on the UI thread and
 * delivers it once that view calls bannerViewListener.loaded(). posId, appId and positionId are
 * filled from the model before the SDK path starts, so its later reports carry them. destroy()
 * tears down whichever view exists, and any load result that arrives afterwards is turned into
 * error 100.
 */
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tencent.ep.shanhuad.R;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.view.ADBannerView;
import com.tencent.qqpim.discovery.Ad;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tencent.qqpim.discovery.AdListener;

import java.util.List;

import shanhuAD.AdErrors;
import shanhuAD.AdModels;
import shanhuAD.AdRequests;
import shanhuAD.BaseAd;
import shanhuAD.GdtInitializer;

public class ADBanner extends BaseAd {
    public UnifiedBannerView gdtBannerView;
    public BannerAdListener bannerAdListener;
    /**
     * Stays 0 unless the constructor sets it. It is passed unchanged to both setRefresh and
     * setMetaData.
     */
    public int refreshInterval = 0;
    public ADBannerView adBannerView;
    public Activity activity;
    public String posId;
    public String appId;
    public int positionId;
    /**
     * Makes delivery one-shot, so the caller receives the inflated banner view only on the first
     * loaded() call.
     */
    public boolean adLoaded = false;
    public boolean destroyed = false;

    /**
     * Callbacks from the inflated ADBannerView path only; the SDK path reports through gdtListener
     * instead.
     */
    public ADBannerView.BannerViewListener bannerViewListener = new ADBannerView.BannerViewListener() {
        @Override
        public void loaded() {
            if (!adLoaded) {
                // Measuring with UNSPECIFIED specs on both axes gives the view's content height.
                // The layout params then use that height with a full-width MATCH_PARENT before the
                // view is handed to the caller.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                adBannerView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adBannerView.getMeasuredHeight());
                adBannerView.setLayoutParams(params);
                bannerAdListener.onADLoaded(adBannerView);
                adLoaded = true;
            }
        }

        @Override
        public void close() {
            bannerAdListener.onClose();
        }

    };

    /**
     * Examples: 0 leaves the default 0; 45 is kept as 45; 10 and 200 both become 30.
     */
    public ADBanner(Activity activity, int refreshInterval) {
        // 0 keeps the default; values outside 30..120 fall back to 30
        if (refreshInterval != 0) {
            if (refreshInterval < 30 || refreshInterval > 120) {
                this.refreshInterval = 30;
            } else {
                this.refreshInterval = refreshInterval;
            }
        }

        this.activity = activity;
    }

    /**
     * Either view may still be null if no ad has loaded, hence the checks. After destroyed is set,
     * a load result that arrives late yields an error rather than a view.
     */
    public void destroy() {
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        if (adBannerView != null) {
            adBannerView.destory();
        }
        destroyed = true;
    }

    /**
     * Maps each UnifiedBannerView event to the caller's listener and pairs most events with a
     * report call. Those reports use the posId, appId and positionId stored in onAdLoaded.
     */
    public UnifiedBannerADListener gdtListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            Log.d("GDTBanner", "onNoAD:" + adError.getErrorCode() + " msg=" + adError.getErrorMsg());
            if (bannerAdListener != null) {
                // Rewraps the SDK's own code and message into an ADError with code 101, so the
                // SDK's reason reaches the caller.
                ADError error = new ADError(101, " gdt error, code : " + adError.getErrorCode() + " , msg : " + adError.getErrorMsg());
                bannerAdListener.onAdError(error);
            }
            report(9, false, adError.getErrorMsg(), posId, appId, 0.0, positionId);
        }

        @Override
        public void onADReceive() {
            Log.d("GDTBanner", "onADReceive");
            report(1, true, "", posId, appId, 0.0, positionId);
        }

        @Override
        public void onADExposure() {
            Log.d("GDTBanner", "onADExposure");
            if (bannerAdListener != null) {
                bannerAdListener.onADShow();
            }
            report(4, true, "", posId, appId, 0.0, positionId);
        }

        @Override
        public void onADClosed() {
            Log.d("GDTBanner", "onADClosed");
            bannerAdListener.onClose();
            report(8, true, "", posId, appId, 0.0, positionId);
        }

        @Override
        public void onADClicked() {
            Log.d("GDTBanner", "onADClicked");
            if (bannerAdListener != null) {
                bannerAdListener.onADClicked();
            }
            report(6, true, "", posId, appId, 0.0, positionId);
        }

        @Override
        public void onADLeftApplication() {
            Log.d("GDTBanner", "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay() {
            Log.d("GDTBanner", "onADOpenOverlay");
        }


        @Override
        public void onADCloseOverlay() {
            Log.d("GDTBanner", "onADCloseOverlay");
        }
    };

    public void load(AdID adID, BannerAdListener listener) {
        this.bannerAdListener = listener;
        // The listener is stored before the request starts because AdListenerImpl reads
        // bannerAdListener when the result arrives.
        super.loadAd(AdRequests.fromId(adID, 6, 1), new AdListenerImpl());
    }

    public class AdListenerImpl implements AdListener {

        private AdListenerImpl() {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // A result that arrives after destroy() becomes error 100, so no view is built for a
            // banner that was already torn down.
            if (destroyed) {
                bannerAdListener.onAdError(AdErrors.errors.get(100));
                return;
            }
            if (bannerAdListener != null) {
                List<AdDisplayModel> metas = AdModels.getModels(ad);
                // An ad with no display models is reported as error 100, the same error used for
                // destroyed and failed loads.
                if (metas.size() == 0) {
                    bannerAdListener.onAdError(AdErrors.errors.get(100));
                    return;
                } else if (metas.size() == 1 && metas.get(0).sdkADRequest && metas.get(0).sdkType == 5) {
                    // A single GDT-backed entry is served through the GDT banner view
                    appId = metas.get(0).sdkParamappid;
                    posId = metas.get(0).sdkPosId;
                    positionId = metas.get(0).positionId;
                    // Initialisation with the model's appId comes before the UnifiedBannerView is
                    // created from posId.
                    GdtInitializer.init(activity.getApplicationContext(), appId);
                    gdtBannerView = new UnifiedBannerView(activity, posId, gdtListener);
                    gdtBannerView.setRefresh(refreshInterval);
                    gdtBannerView.loadAD();
                    // The view is handed over right after loadAD() starts, so an SDK failure
                    // reaches the caller later through onNoAD, not here.
                    bannerAdListener.onADLoaded(gdtBannerView);
                    report(10, true, "", posId, appId, 0.0, positionId);
                } else {
                    // Inflation and view setup are posted to the UI thread, as Android requires
                    // for views. The caller is notified later from bannerViewListener.loaded(),
                    // not here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adBannerView = (ADBannerView) LayoutInflater.from(activity).inflate(R.layout.ad_banner, null);
                            // nativeAdList comes from BaseAd and is passed to the view together
                            // with the models and the refresh interval.
                            adBannerView.setMetaData(metas, nativeAdList, refreshInterval, bannerViewListener);
                        }
                    });
                }
            }
        }

        @Override
        public void onAdClicked(AdDisplayModel model) {
            if (bannerAdListener != null) {
                bannerAdListener.onADClicked();
            }
        }

        @Override
        public void onAdClose(AdDisplayModel model) {

        }

        @Override
        public void onAdShow(AdDisplayModel adDisplayModel) {
            if (bannerAdListener != null) {
                bannerAdListener.onADShow();
            }
        }

        @Override
        public void onError(Ad ad, int code) {
            // The numeric code is dropped, so every load failure reaches the caller as error 100.
            if (bannerAdListener != null) {
                ADError error = AdErrors.errors.get(100);
                bannerAdListener.onAdError(error);
            }

        }
    };

}
