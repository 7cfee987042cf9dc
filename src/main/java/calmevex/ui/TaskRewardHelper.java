/*
 * Two static reward helpers: showReward forwards a coin amount to the task manager's reward popup,
 * and showCoinAnimation turns 50 into a "+50金币" toast.
 */
package calmevex.ui;

import android.app.Activity;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 任务奖励展示。
 */
public final class TaskRewardHelper {

    public static void showReward(Activity activity, int coin) {
        LYGameTaskManager.getInstance().showRewardPopup(activity, coin);
    }

    /**
     * 金币增加提示。H5 页面弹窗盖在游戏上，所以用 toast，才能显示在弹窗之上。
     */
    public static void showCoinAnimation(Activity activity, int reward) {
        LYToastUtils.show(activity, "+" + reward + "金币");
    }
}
