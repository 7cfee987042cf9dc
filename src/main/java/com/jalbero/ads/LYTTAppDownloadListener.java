/*
 * Host hooks for ad app downloads, keyed by file and app name.
 */
package com.jalbero.ads;

/**
 * 广告应用下载回调：下载完成、安装完成交给宿主
 */
public interface LYTTAppDownloadListener {
    void onDownloadFinished(String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
