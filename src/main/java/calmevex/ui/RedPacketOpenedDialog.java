/*
 * Shows a non-cancellable dialog whose OK button pulses while it is shown, plus a text for the
 * time left until expireTime. Tapping OK records the view and dismisses. onDismissed then stops
 * the pulse and pending timer ticks, and calls buttonClickListener only when OK caused the
 * dismissal. Each what-1 message posted to timerHandler refreshes the time text and schedules the
 * next tick one second later.
 */
package calmevex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnButtonClickListener;

import calmevex.util.ParamSigner;

public class RedPacketOpenedDialog extends LYBaseDialog
        implements View.OnClickListener{

    public TextView okButton;
    /**
     * Set only by the OK tap, so onDismissed can tell an OK dismissal from any other.
     */
    public View clickedView;
    public TextView coinText;
    public TextView moneyText;
    public LinearLayout coinContainer;
    public TextView withdrawalsTipsText;
    public AnimatorSet animatorSet;
    public OnButtonClickListener buttonClickListener;
    /**
     * Expiry time in epoch milliseconds, compared against System.currentTimeMillis in
     * updateCountdown.
     */
    public long expireTime;

    public RedPacketOpenedDialog(Context context) {
        // Same setup as the other dialogs, but over a darker black_70 background.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.black_70);
        // 判断API版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View viewById = findViewById(R.id.root_layout);
            if (viewById != null) {
                viewById.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_newuser_redpacket_opened,
                null);
        okButton = view.findViewById(R.id.btn_ok);
        coinContainer = view.findViewById(R.id.ll_coin_container);
        okButton.setOnClickListener(this);

        coinText = view.findViewById(R.id.tv_coin);
        moneyText = view.findViewById(R.id.tv_money);

        withdrawalsTipsText = view.findViewById(R.id.tv_withdrawals_tips);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            clickedView = v;
            dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Removing pending ticks stops the self-rescheduling countdown after the dialog closes.
        timerHandler.removeMessages(1);
        if (clickedView != null && clickedView.getId() == R.id.btn_ok) {
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick();
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Seven keyframes make six steps over 2000 ms, about 333 ms each. The scale dips to 0.9,
        // rises to 1.1 and dips again, restarting forever.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(okButton, "ScaleX", 1.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f);
        scaleXAnimator.setDuration(2000);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(okButton, "ScaleY", 1.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f);
        scaleYAnimator.setDuration(2000);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);

        // A new set is built on each show and kept in the field, so onDismissed can cancel the
        // running one.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.addListener(new RedPacketAnimatorListener(this));
        animatorSet.addListener(new RedPacketShowListener(this));
        animatorSet.start();

    }

    public final void updateCountdown() {
        long now = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 90500 ms left gives 90. After expiry the
        // difference is negative and is passed on as is.
        withdrawalsTipsText.setText("\u7ea2\u5305\u6709\u6548\u671f\uff1a" + LYDateUtils.parseSecond((expireTime - now) / 1000));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. Removing
     * message 1 before resending keeps at most one tick pending, even if several were posted.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateCountdown();
                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

}
