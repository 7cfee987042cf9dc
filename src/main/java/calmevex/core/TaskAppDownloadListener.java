/*
 * Receives ad app download events. A finished download is only logged. An install is logged and
 * also broadcasts the UPDATE_TASK_COUNT action through the manager's application context, so
 * receivers can refresh task counts.
 */
package calmevex.core;

import android.content.Intent;

import com.jalbero.ads.LYTTAppDownloadListener;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;

/**
 * 广告应用下载完成、安装完成后刷新任务次数
 */
public class TaskAppDownloadListener implements LYTTAppDownloadListener {
    public final LYGameTaskManager manager;

    public TaskAppDownloadListener(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadFinished(String fileName, String appName) {
        LYLog.d("TaskAppDownloadListener", "onDownloadFinished: " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LYLog.d("TaskAppDownloadListener", "onInstalled: " + appName);
        manager.getAppContext().sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
    }
}
