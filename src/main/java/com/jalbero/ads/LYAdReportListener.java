/*
 * Callbacks through which ad show and click reports reach the host, in two forms.
 */
package com.jalbero.ads;

/**
 * 广告上报回调，reportType：1 展示，2 点击，3 安装
 */
public interface LYAdReportListener {
    void onAdReport(String platform, String adType, int reportType);

    void onAdReport(String platform, String adType, int sdkId, String ecpm, int reportType);
}
