/*
 * Shows a level-pass reward dialog with the awarded amount, a withdrawal hint line and a blinking
 * frame animation. When the manager's checked flag is off, it also shows a native ad and a
 * spinning background. showPassAward replaces any dialog held in the static instance, fills the
 * text views that customPanel created, and shows it. onShow may also display an interstitial ad.
 * onDismissed clears the instance, drops the shared ad listener and cancels the rotation. Tapping
 * the award button just closes the dialog; tapping the hint closes it and opens the withdraw
 * screen.
 */
package calmevex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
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
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;

import java.util.Random;

import calmevex.db.ActionLauncher;
import calmevex.util.ParamSigner;

public class PassAwardDialog extends LYBaseDialog implements View.OnClickListener {

    public static PassAwardDialog instance;
    public TextView descText;
    public TextView coinText;
    public ImageView redPacketBg;
    public TextView coinMoeny;
    public String logTag = PassAwardDialog.class.getSimpleName();
    public LinearLayout adContainer;
    public ImageView img;
    public AnimationDrawable animationDrawable;
    public RelativeLayout layout;
    public ObjectAnimator rotateAnimator;
    public AnimatorSet animatorSet;
    public String tag;

    /**
     * Award in coins as passed to showPassAward; it stays 0 until then.
     */
    public int coin = 0;
    public TextView withdraw_tips;

    public PassAwardDialog(Context ctx) {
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
     * The views used here are assigned in customPanel, so this method relies on them existing as
     * soon as the constructor returns. showTips decides whether the withdrawal hint line is
     * visible at all.
     */
    public static void showPassAward(Context context, int awardCoin, boolean showTips) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new PassAwardDialog(context);
        if (showTips) {
            instance.withdraw_tips.setVisibility(View.VISIBLE);
        } else {
            instance.withdraw_tips.setVisibility(View.GONE);
        }
        instance.coin = awardCoin;
        // The money line is filled only for awards of 100 coins or more, converted to yuan by
        // LYTaskUtils.coinChangeYuan. For smaller awards it keeps its layout text.
        if (awardCoin >= 100) {
            instance.coinMoeny.setText("领取后可获得" + LYTaskUtils.coinChangeYuan(instance.coin) + "元");
        }
        // With checked set, the coin view shows the yuan value followed by 元. Otherwise it shows
        // the raw coin count, such as 250.
        if (LYGameTaskManager.getInstance().checked)
            instance.coinText.setText(LYTaskUtils.coinChangeYuan(awardCoin) + "元");
        else
            instance.coinText.setText(String.valueOf(instance.coin));
        instance.show();


    }

    @Override
    public View customPanel() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.ly_dialog_customs_pass_award, null);
        descText = dialogView.findViewById(R.id.tv_desc);
        coinText = dialogView.findViewById(R.id.coin);
        redPacketBg = dialogView.findViewById(R.id.redpacket_bg);
        coinMoeny = dialogView.findViewById(R.id.coin_moeny);
        withdraw_tips = dialogView.findViewById(R.id.withdraw_tips);
        SpannableString tipsText = null;
        // The hint is built only when an available amount exists and checked is off. Otherwise it
        // is set to an empty string, so a visible hint line shows nothing.
        LYGameAmountInfo amountInfo = LYGameTaskManager.getInstance().getAvailableAmountInfo();
        if (amountInfo != null && !LYGameTaskManager.getInstance().checked) {
            int videoCoin = LYGameTaskManager.getInstance().getUserInfo().video_coin;
            // With enough video coins the text reads "<money>元可提现 去提现>>". If money renders as 5,
            // the text is "5元可提现 去提现>>": the amount span covers indices 0 to 2 ("5元"), and the
            // call-to-action span runs from the index of 去 to the end.
            if (videoCoin >= amountInfo.videoCoinNeed) {
                tipsText = new SpannableString(amountInfo.money + "元可提现 去提现>>");
                int startMoeny = tipsText.toString().indexOf(amountInfo.money + "元");
                int endMoney = startMoeny + (amountInfo.money + "元").length();

                int goWithdraw = tipsText.toString().indexOf("去");
                int endWithdraw = tipsText.length();

                // The amount is coloured green. The trailing call-to-action is underlined,
                // coloured green and drawn at 1.2 times the normal size.
                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#95D622")), startMoeny, endMoney, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new UnderlineSpan(), goWithdraw, endWithdraw, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#95D622")), goWithdraw, endWithdraw, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new RelativeSizeSpan(1.2f), goWithdraw, endWithdraw, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Short of the target, sub is the number of video coins still needed. With
                // videoCoinNeed 1000 and video_coin 600, sub is 400 and the text starts
                // "还需400视频币". The red span runs from just after 需 (index 2) to the index of 视 (5),
                // which covers exactly "400".
                int sub = amountInfo.videoCoinNeed - videoCoin;
                tipsText = new SpannableString("还需" + sub + "视频币可提现" + amountInfo.money + "元 去提现>>");
                int startMoeny = tipsText.toString().indexOf(amountInfo.money + "元");
                int endMoney = startMoeny + (amountInfo.money + "元").length();

                int startPointPosition = tipsText.toString().indexOf("需") + 1;
                int endPointPosition = tipsText.toString().indexOf("视");
                int goWithdraw = tipsText.toString().indexOf("去");
                int endWithdraw = tipsText.length();

                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#95D622")), startMoeny, endMoney, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#FC483C")), startPointPosition, endPointPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new UnderlineSpan(), goWithdraw, endWithdraw, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new ForegroundColorSpan(Color.parseColor("#95D622")), goWithdraw, endWithdraw, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipsText.setSpan(new RelativeSizeSpan(1.2f), goWithdraw, endWithdraw, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
        } else
            tipsText = new SpannableString("");
        withdraw_tips.setText(tipsText);
        // The hint also acts as a button that leads to the withdraw screen.
        withdraw_tips.setOnClickListener(this);

        adContainer = dialogView.findViewById(R.id.ll_ad_container);
        img = dialogView.findViewById(R.id.blink);
        img.setImageResource(R.drawable.blink_animation);
        // blink_animation is cast to AnimationDrawable, so that resource must be a frame
        // animation. It is started as soon as the panel is built.
        animationDrawable = (AnimationDrawable) img.getDrawable();
        animationDrawable.start();

        layout = dialogView.findViewById(R.id.rl_ad_layout);
        dialogView.findViewById(R.id.award).setOnClickListener(this);
        // With checked off, a native ad is loaded into adContainer through the shared
        // LYLoadAdsUtils instance. Its listener restores the ad layout to full opacity when the ad
        // closes, and only logs failures and video completion. With checked on, the ad area is
        // made INVISIBLE, which hides it but keeps its space in the layout.
        if (!LYGameTaskManager.getInstance().checked) {
            LYLoadAdsUtils.getInstance().setListener(new LYLoadAdsUtils.NativeAdListener() {
                @Override
                public void onClose() {
                    layout.setAlpha(1);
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

            // The background turns a full 360 degrees every 2000 ms at constant speed, and keeps
            // repeating until onDismissed cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(redPacketBg, "rotation", 0, 360);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            animatorSet = new AnimatorSet();
            animatorSet.play(rotateAnimator);
            animatorSet.start();
        } else
            layout.setVisibility(View.INVISIBLE);
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.award) {
            dismiss();
        } else if (v.getId() == R.id.withdraw_tips) {
            dismiss();
            LYGameTaskManager.getInstance().showWithdraw(mContext, null);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
        // LYLoadAdsUtils is a shared instance, so its listener is cleared here and stops pointing
        // at this dialog's layout after dismissal.
        LYLoadAdsUtils.getInstance().setListener(null);
        if (rotateAnimator != null)
            rotateAnimator.cancel();
        if (animatorSet != null)
            animatorSet.cancel();
    }

    @Override
    public void onShow() {
        super.onShow();
        // With checked off, nextInt(100) yields 0 to 99, so values below 75 give a 75 in 100
        // chance of an interstitial on each show. ActionLauncher.launch runs only when tag is
        // non-empty.
        if (!LYGameTaskManager.getInstance().checked && new Random().nextInt(100) < 75)
            LYLoadAdsUtils.getInstance().showInterstitialAd(mContext);
        if (!TextUtils.isEmpty(tag))
            ActionLauncher.launch(mContext);

    }
}
