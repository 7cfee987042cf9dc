/*
 * Animator listener holding the opened red-packet dialog; its only work is to send message 1 to
 * that dialog's timerHandler when the entry animation begins.
 */
package calmevex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 红包弹出动画开始时启动有效期倒计时（每秒一次的 message 1）。
 */
public class RedPacketShowListener extends AnimatorListenerAdapter {
    public final RedPacketOpenedDialog dialog;

    public RedPacketShowListener(RedPacketOpenedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.timerHandler.sendEmptyMessage(1);
    }
}
