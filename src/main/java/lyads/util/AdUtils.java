/*
 * Forwards a show or click report to the current ad manager's report listener, and does nothing
 * when either the manager or the listener is absent.
 */
package lyads.util;

import com.jalbero.ads.LYAdManagerFactory;

public class AdUtils {

    /**
     * 通过广告管理的上报监听上报展示(1)/点击(2)
     */
    public static void reportAd(String platform, String adType, int type) {
        if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport(platform, adType, type);
        }
    }
}
