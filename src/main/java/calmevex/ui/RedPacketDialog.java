/*
 * Presents a red-packet reward dialog. Its title image and reward request depend on a type code.
 * It has a spinning background, a pulsing open button and, when checked is off, a native ad.
 * setType uses redPacketType, which customPanel assigns, so it must be called after construction.
 * The open button either grants a random coin amount directly (checked on) or plays a rewarded
 * video. That video's close handler dismisses the dialog, notifies the pass callback, requests or
 * commits the reward, and commits the daily and achievement reward-video tasks.
 */
package calmevex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.handler.GameInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.HashMap;

import calmevex.util.ParamSigner;

public class RedPacketDialog extends LYBaseDialog implements View.OnClickListener {

    public static RedPacketDialog instance;

    public String logTag = RedPacketDialog.class.getSimpleName();
    /**
     * Type code set through setType. Types -1, 0, 1 and 4 map to reward requests; types 2 and 3
     * only change the title and are rewarded through taskInfo.
     */
    public int type = 0;
    public LYCustomspassCallback passCallback;
    public ImageView redPacketType, redPacketBg, redPacketBtn;
    public LinearLayout adContainer;
    public ImageView closeButton, blinkView;
    public AnimationDrawable blinkAnimation;
    public ObjectAnimator rotateAnimator;
    public AnimatorSet btnAnimator;
    public RelativeLayout adLayout;
    /**
     * The handler is bound to the main looper, so the delayed close-button reveal in show runs on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setType assigns rewardCode and rewardTag only for types -1, 0, 1 and 4, and they are passed
     * unchanged to redPacketsGroupRequest.
     */
    public int rewardCode;
    public String rewardTag;
    public LYTaskInfo taskInfo;

    public RedPacketDialog(Context ctx) {
        super(ctx, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false,
                R.color.translucent);

        // 顶部状态栏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色透明
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View contentView = findViewById(R.id.root_layout);
            if (contentView != null) {
                contentView.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Picks the title image and, for the request-based types, the reward code and tag; for
     * example, type 1 gives code 31 with tag BUBBLES. Any other value leaves the title image and
     * the code and tag as they were.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 4:
                redPacketType.setBackgroundResource(R.drawable.hb_text_levelup);
                rewardCode = 43;
                rewardTag = "LEVELUP";
                break;
            case 2:
                redPacketType.setBackgroundResource(R.drawable.hb_text_achieve);
                break;
            case 3:
                redPacketType.setBackgroundResource(R.drawable.hb_text_task);
                break;
            case 1:
                redPacketType.setBackgroundResource(R.drawable.hb_text_qipao);
                rewardCode = 31;
                rewardTag = "BUBBLES";
                break;
            case 0:
                redPacketType.setBackgroundResource(R.drawable.hb_text_xiaochu);
                rewardCode = 34;
                rewardTag = "ELIMINATE";
                break;
            case -1:
                redPacketType.setBackgroundResource(R.drawable.hb_text_pass);
                rewardCode = 32;
                rewardTag = "CUSTOMSPASS";
                break;
        }
    }

    @Override
    public View customPanel() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.ly_dialog_customs_pass, null);
        redPacketType = dialogView.findViewById(R.id.redpacket_type);

        adContainer = dialogView.findViewById(R.id.ll_ad_container);
        redPacketBg = dialogView.findViewById(R.id.redpacket_bg);
        redPacketBtn = dialogView.findViewById(R.id.redpacket_btn);
        redPacketBtn.setOnClickListener(this);
        blinkView = dialogView.findViewById(R.id.blink);
        blinkView.setImageResource(R.drawable.blink_animation);
        blinkAnimation = (AnimationDrawable) blinkView.getDrawable();
        blinkAnimation.start();

        adLayout = dialogView.findViewById(R.id.rl_ad_layout);
        dialogView.findViewById(R.id.close).setOnClickListener(this);

        // The background spins one full turn every 6000 ms without end. The open button pulses 1 →
        // 1.2 → 1 on both axes, each cycle taking the set's 500 ms duration. dismiss cancels both
        // animations.
        rotateAnimator = ObjectAnimator.ofFloat(redPacketBg, "rotation", 0, 360);
        rotateAnimator.setDuration(6000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(redPacketBtn, "scaleX", 1, 1.2f, 1);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(redPacketBtn, "scaleY", 1, 1.2f, 1);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        btnAnimator = new AnimatorSet();
        btnAnimator.play(scaleX).with(scaleY);
        btnAnimator.setDuration(500);
        btnAnimator.setInterpolator(new LinearInterpolator());
        btnAnimator.start();

        // With checked off, the native ad is loaded through the shared LYLoadAdsUtils listener,
        // which restores full opacity when the ad closes. With checked on, the ad layout is set to
        // GONE and takes no space.
        if (!LYGameTaskManager.getInstance().checked) {
            LYLoadAdsUtils.getInstance().setListener(new LYLoadAdsUtils.NativeAdListener() {
                @Override
                public void onClose() {
                    adLayout.setAlpha(1);
                }

                @Override
                public void onFail() {
                    Log.d(logTag, "onFail: ");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(logTag, "onVideoComplete: ");
                }
            }).loadNativeAd(mContext, adContainer);
        } else adLayout.setVisibility(View.GONE);
        // closeButton is the same view that already received the click listener. show uses it for
        // the delayed reveal.
        closeButton = dialogView.findViewById(R.id.close);
        return dialogView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        rotateAnimator.cancel();
        btnAnimator.cancel();
        blinkAnimation.stop();
        instance = null;
    }

    @Override
    public void onClick(View v) {
        // Close calls passCallback.onDismiss before dismissing and gives no reward.
        if (v.getId() == R.id.close) {
            if (passCallback != null) {
                passCallback.onDismiss();
            }
            dismiss();
        } else if (v.getId() == R.id.redpacket_btn) {
            // With checked on, no ad is involved. The dialog closes and a coin amount from 20000
            // to 29999 is granted, because Math.random() is in [0, 1) and the cast truncates. The
            // reward popup is shown and the local user coin count is raised by the same amount.
            if (LYGameTaskManager.getInstance().checked) {
                dismiss();
                int coin = (int) (Math.random() * 10000 + 20000);
                LYGameTaskManager.getInstance().showRewardPopup(mContext, coin);
                LYGameTaskManager.getInstance().getUserInfo().coin += coin;
            } else
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onClose() {
                        dismiss();
                        if (passCallback != null) {
                            passCallback.close(type);
                        }
                        // For type -1 the reward is requested and the custompass entry in the game
                        // data map is decremented if it is positive, so "3" becomes "2". The whole
                        // map is then submitted, even when the entry was missing or zero.
                        if (type == -1) {
                            LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, rewardCode, rewardTag);
                            HashMap<String, String> gameDataHashMap = LYGameTaskManager.getInstance().getGameDataHashMap();
                            if (gameDataHashMap.get(GameInfo.custompass) != null && Integer.parseInt(gameDataHashMap.get(GameInfo.custompass)) > 0)
                                gameDataHashMap.put(GameInfo.custompass, (Integer.parseInt(gameDataHashMap.get(GameInfo.custompass)) - 1) + "");
                            LYGameTaskManager.getInstance().submitGameData(mContext, gameDataHashMap);
                        } else if (type == 0 || type == 1 || type == 4) {
                            LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, rewardCode, rewardTag);
                        } else {
                            if (taskInfo != null) {
                                LYTaskCommitUtils.getInstance().setCommitCallback(new LYTaskCommitUtils.CommitCallback() {
                                    @Override
                                    public void onCommitted(int result) {
                                        LYGameTaskManager.getInstance().showRewardPopup(mContext, result);
                                    }
                                }).submitTask(mContext, taskInfo.task_type);
                            }
                        }
                        // Every time a rewarded video closes, whatever the type, the daily and
                        // achievement reward-video tasks are also committed through the chained
                        // LYTaskCommitUtils calls.
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
                                .getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO)
                                .commintTask(mContext);
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
                                .getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO)
                                .commintTask(mContext);
                    }

                    @Override
                    public void onFail() {
                        // If the video cannot load or play, a toast says the ad is not ready and
                        // asks the user to retry later. The dialog then closes with no reward and
                        // no callback.
                        LYToastUtils.show(mContext, "广告未准备好，请稍候重试");
                        dismiss();
                    }
                }).loadRewardVideoAd(mContext);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
    }

    @Override
    public void show() {
        super.show();
        // The close button becomes visible 2 * 1000 = 2000 ms after the dialog is shown, posted on
        // the main-thread handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 2 * 1000);
    }

    public void setPassCallback(LYCustomspassCallback passCallback) {
        this.passCallback = passCallback;
    }

    public void setTaskInfo(LYTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
