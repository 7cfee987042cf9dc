/*
 * Forwards ad report callbacks unchanged to the task manager. The overload the ad layer calls
 * decides whether reportAd or reportAdWithEcpm is used.
 */
package calmevex.core;

import com.jalbero.ads.LYAdReportListener;
import com.jalbero.tasks.LYGameTaskManager;

/**
 * 广告上报交给任务管理器
 */
public class TaskAdReportListener implements LYAdReportListener {
    public final LYGameTaskManager manager;

    public TaskAdReportListener(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdReport(String platform, String adType, int reportType) {
        manager.reportAd(platform, adType, reportType);
    }

    /**
     * The overload that carries sdkId and ecpm goes to the eCPM-aware report.
     */
    @Override
    public void onAdReport(String platform, String adType, int sdkId, String ecpm, int reportType) {
        manager.reportAdWithEcpm(platform, adType, sdkId, ecpm, reportType);
    }
}
