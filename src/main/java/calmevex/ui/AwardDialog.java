/*
 * Shows a non-cancellable reward dialog for task 2. On show it reads the task's state from the
 * task manager, closes itself when the task is missing or used up, and otherwise shows the task
 * reward next to the user's coin balance. Both claim choices dismiss the dialog and play a reward
 * video. When that video closes, a task commit is sent: task 2 for the normal choice, task 40 for
 * the other. The result appears in a reward popup, or a toast on failure. The close button appears
 * only after a main-thread countdown, started from onShow, drops below zero.
 */
package calmevex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.Random;

import calmevex.util.ParamSigner;

public class AwardDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Static reference that the countdown handler sets as the normal layout's click listener once
     * the countdown ends.
     */
    public static AwardDialog instance;
    public TextView coinText;
    public TextView coinMoneyText;
    public ImageView redpacketBg;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public AnimatorSet scaleAnimatorSet;
    public AnimatorSet rotationAnimatorSet;
    public ObjectAnimator rotationAnimator;
    public RelativeLayout superLayout;
    public LinearLayout normalLayout;
    public ImageView closeButton;
    public TextView normalText;
    /**
     * Starts at 3. Each tick shows the current value and then decrements it, so the label shows 3,
     * 2, 1 and 0 about one second apart. At -1 the handler finishes and stops rescheduling.
     */
    public int countdown = 3;
    public AnimationDrawable blinkAnimation;
    public ImageView blinkImage;
    public LinearLayout adContainer;
    public RelativeLayout adLayout;

    /**
     * Builds a centred, wrap-content dialog on a translucent background.
     */
    public AwardDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // 判断API版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays the window out full screen under a transparent status bar. When root_layout is
            // found, it is told not to pad for system windows, so content can run beneath the bar.
            Window window = getWindow();
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View viewById = findViewById(R.id.root_layout);
            if (viewById != null) {
                viewById.setFitsSystemWindows(false);
            }
        }
        // All three flags are off, so neither outside touches nor the back key close the dialog.
        // Only the buttons and onShow's checks dismiss it.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }



    @Override
    public View customPanel() {
        View linearyout = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_award, null);
        coinText = linearyout.findViewById(R.id.coin);
        redpacketBg = linearyout.findViewById(R.id.redpacket_bg);
        normalText = linearyout.findViewById(R.id.normal_text);
        coinMoneyText = linearyout.findViewById(R.id.coin_moeny);
        // The balance and its cash equivalent from coinChangeYuan are read once, when the panel is
        // inflated, and this class does not refresh them.
        coinMoneyText.setText("\u6211\u7684\u91d1\u5e01: " + LYGameTaskManager.getInstance().getUserInfo().coin + "\u2248" + LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin) + "\u5143");

        superLayout = linearyout.findViewById(R.id.ll_super);
        // Only superLayout and the close button get listeners here. normalLayout is given one by
        // the countdown handler when the countdown ends.
        superLayout.setOnClickListener(this);
        normalLayout = linearyout.findViewById(R.id.ll_normal);
        closeButton = linearyout.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        // Pulses the super button from scale 1.0 up to 1.1 and back every 500 ms, repeating until
        // dismiss cancels it.
        scaleXAnimator = ObjectAnimator.ofFloat(superLayout, "scaleX", 1.0f, 1.1f, 1.0f);
        scaleXAnimator.setDuration(500);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleYAnimator = ObjectAnimator.ofFloat(superLayout, "scaleY", 1.0f, 1.1f, 1.0f);
        scaleYAnimator.setDuration(500);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimatorSet.start();

        // Spins the background a full turn every 2000 ms. The linear interpolator keeps the speed
        // constant, so each repeat joins the next without slowing.
        rotationAnimator = ObjectAnimator.ofFloat(redpacketBg, "rotation", 0f, 360f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        rotationAnimatorSet = new AnimatorSet();
        rotationAnimatorSet.play(rotationAnimator);
        rotationAnimatorSet.start();


        adContainer = linearyout.findViewById(R.id.ll_ad_container);
        blinkImage = linearyout.findViewById(R.id.blink);
        blinkImage.setImageResource(R.drawable.blink_animation);
        // The cast requires blink_animation to be a frame-animation drawable; start then cycles
        // its frames.
        blinkAnimation = (AnimationDrawable) blinkImage.getDrawable();
        blinkAnimation.start();
        adLayout = linearyout.findViewById(R.id.rl_ad_layout);
        // Loads a native ad into adContainer. When the ad closes, adLayout is made fully opaque;
        // failure and video completion are ignored.
        LYLoadAdsUtils.getInstance()
                .setListener(new LYLoadAdsUtils.NativeAdListener() {
                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onClose() {
                        adLayout.setAlpha(1.0f);
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                })
                .loadNativeAd(mContext, adContainer);


        return linearyout;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (scaleXAnimator != null) scaleXAnimator.cancel();
        if (scaleYAnimator != null) scaleYAnimator.cancel();
        if (scaleAnimatorSet != null) scaleAnimatorSet.cancel();
        if (rotationAnimator != null) rotationAnimator.cancel();
        if (rotationAnimatorSet != null) rotationAnimatorSet.cancel();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_normal) {
            dismiss();
            LYLoadAdsUtils.getInstance()
                    .setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onClose() {
                            // Commits task 2 with amount 0 and a key made of "lucky_" plus the
                            // user id. On success the reward returned by the callback is shown in
                            // the reward popup.
                            new LYTaskUtils(mContext).commitTaskWithAmount(2, "lucky_" + LYGameTaskManager.getInstance().getUserInfo().user_id, 0, new LYTaskUtils.TaskCommitCallback() {


                                @Override
                                public void onTaskSucceed(int taskId, int reward) {
                                    LYGameTaskManager.getInstance().showRewardPopup(mContext, reward);
                                }

                                @Override
                                public void onTaskFailed(int code, String msg) {
                                    LYToastUtils.show(mContext, "\u7f51\u7edc\u5f02\u5e38\u8bf7\u91cd\u8bd5");
                                }
                            });
                        }

                        @Override
                        public void onVideoComplete() {
                        }
                    })
                    .loadRewardVideoAd(mContext);
        } else if (view.getId() == R.id.ll_super) {
            dismiss();
            LYLoadAdsUtils.getInstance()
                    .setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onClose() {
                            // Same flow as the normal choice, but it commits task 40 with the
                            // "lucky_double_" key prefix.
                            new LYTaskUtils(mContext).commitTaskWithAmount(40, "lucky_double_" + LYGameTaskManager.getInstance().getUserInfo().user_id, 0, new LYTaskUtils.TaskCommitCallback() {

                                @Override
                                public void onTaskSucceed(int taskId, int reward) {
                                    LYGameTaskManager.getInstance().showRewardPopup(mContext, reward);
                                }

                                @Override
                                public void onTaskFailed(int code, String msg) {
                                    LYToastUtils.show(mContext, "\u7f51\u7edc\u5f02\u5e38\u8bf7\u91cd\u8bd5");
                                }
                            });
                        }

                        @Override
                        public void onVideoComplete() {
                        }
                    })
                    .loadRewardVideoAd(mContext);

        } else if (view.getId() == R.id.close) {
            dismiss();
        }
    }

    
    @Override
    public void onShow() {
        super.onShow();
        countdownHandler.sendEmptyMessage(0);
        // Task 2 from the task map drives this dialog. With no entry there is nothing to award, so
        // the dialog closes.
        LYTaskInfo luckyTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
        if (luckyTaskInfo == null) {
            dismiss();
            return;
        }

        // Closes once the day's uses are spent. For example, count 5 with max 5 closes with a
        // toast, while count 4 goes on.
        if (luckyTaskInfo.count >= luckyTaskInfo.max) {
            LYToastUtils.show(mContext, "\u4eca\u65e5\u6b21\u6570\u5df2\u7528\u5b8c,\u660e\u65e5\u7ee7\u7eed");
            dismiss();
            return;
        }

        // Shows the task's reward value, not the balance computed in customPanel.
        coinText.setText(String.valueOf(luckyTaskInfo.reward));

        // nextInt(100) yields 0 to 99, so values 0 to 74 preload an ad, about three times in four.
        if (new Random().nextInt(100) < 75) {
            LYLoadAdsUtils.getInstance().preloadAd(mContext);
        }
    }


    /**
     * Bound to the main looper so it may touch views. A tick with countdown still at 0 or above
     * writes the label with the current value, decrements the count and posts the next tick 1000
     * ms later.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reached on the tick after the one that showed 0. It restores the plain label and
            // shows the close button, and because it does not reschedule, the ticking ends.
            if (countdown < 0) {
                normalText.setText("  \u666e\u901a\u9886\u53d6");
                closeButton.setVisibility(View.VISIBLE);
                normalLayout.setOnClickListener(instance);
                return;
            }
            normalText.setText("  \u666e\u901a\u9886\u53d6\uff08" + countdown-- + "S\uff09");
            countdownHandler.sendEmptyMessageDelayed(0,1000);
        }
    };
}
