/*
 * Loads one banner ad at a time into a given container. A loaded ad replaces the container's
 * contents, and a closed ad empties it. close destroys the current banner and can be called any
 * number of times.
 */
package com.jalbero.tasks.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.base.utils.LYLog;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADBanner;
import com.tencent.ep.shanhuad.adpublic.adbuilder.BannerAdListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;

/**
 * 珊瑚下载类 banner 广告，放入给定的容器
 */
public class DownloadAdUtils {
    public static final String TAG = "DownloadAdUtils";
    public Context context;
    public ADBanner adBanner;

    public DownloadAdUtils(Context context) {
        this.context = context;
    }

    /**
     * 重新加载时先释放上一条广告
     */
    public void loadAd(final ViewGroup container) {
        close();
        // The context must be an Activity; any other context throws ClassCastException here.
        adBanner = new ADBanner((Activity) context, 0);
        // The slot id must be numeric: an absent shanhu_banner key yields an empty string, and
        // parseInt then throws NumberFormatException out of loadAd.
        adBanner.load(new AdID(Integer.parseInt(AdSlotConfig.getAdId(context, "shanhu_banner"))), new BannerAdListener() {
            @Override
            public void onADLoaded(View view) {
                // Removing the old views first keeps a single banner in the container across
                // reloads.
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onADShow() {
                LYLog.d(TAG, "onADShow");
            }

            @Override
            public void onADClicked() {
                LYLog.d(TAG, "onADClicked");
            }

            @Override
            public void onClose() {
                container.removeAllViews();
            }

            @Override
            public void onAdError(ADError error) {
                // Errors are only logged; the container keeps whatever it showed.
                LYLog.d(TAG, "onAdError: " + error.code + "_" + error.msg);
            }
        });
    }

    public void close() {
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
    }
}
