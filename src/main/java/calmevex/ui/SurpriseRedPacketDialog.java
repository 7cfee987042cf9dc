package calmevex.ui;

import android.app.Activity;
import android.content.Context;

import com.jalbero.ads.view.LYRewardVideoView;

/**
 * 惊喜红包（task_surprise_redpacket）：LYGameTaskManager.showSurpriseRedPacket 直接加载激励视频，
 * 不弹界面；看完由 SurpriseVideoListener 领奖，奖励弹窗即 showRewardPopup。两次之间要等 INTERVAL。
 */
public final class SurpriseRedPacketDialog {
    public static final String SP_NAME = "ly_surprise_redpacket";
    /**
     * Wait between two surprise red packets, in ms.
     */
    public static final long INTERVAL = 10 * 60 * 1000;
    public static LYRewardVideoView rewardVideoView;

    /**
     * Milliseconds left before the next one; 0 or less means it may be taken now.
     */
    public static long getCountDownTime(Activity activity) {
        long lastTime = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong("last_time", 0);
        return lastTime + INTERVAL - System.currentTimeMillis();
    }

    public static void saveTime(Activity activity) {
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong("last_time", System.currentTimeMillis()).apply();
    }
}
