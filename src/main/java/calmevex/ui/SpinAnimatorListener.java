/*
 * The reward type is fixed when the listener is created, before the spin starts, and is passed
 * unchanged to LotteryDialog.submitResult once the animation ends.
 */
package calmevex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 转盘停下后：恢复关闭按钮，并提交本次抽奖结果。
 */
public class SpinAnimatorListener extends AnimatorListenerAdapter {
    public final LotteryDialog dialog;
    public final int rewardType;

    public SpinAnimatorListener(LotteryDialog dialog, int rewardType) {
        this.dialog = dialog;
        this.rewardType = rewardType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.closeButton.setClickable(true);
        dialog.submitResult(rewardType);
    }
}
