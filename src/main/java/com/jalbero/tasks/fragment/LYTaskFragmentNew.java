/*
 * Builds a task page: coin and today totals, a container stacking a daily sign view, a main tasks
 * view and a daily tasks view, and two looping animated images with click listeners. The view is
 * inflated once and cached. The first onCreateView call binds the fields, registers coinReceiver
 * and starts the animations. coinReceiver refreshes the coin texts on UPDATE_COIN broadcasts.
 * onDestroy stops the animations, unregisters the receiver and destroys the three task views,
 * skipping any that were never created.
 */
package com.jalbero.tasks.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.maintask.LYDailySignViewUpgrade;
import com.jalbero.tasks.maintask.LYDailyTasksView;
import com.jalbero.tasks.maintask.LYMainTasksView;
import com.jalbero.tasks.task.LYTaskUtils;

import java.util.ArrayList;
import java.util.List;

import calmevex.listener.DailyTaskCallback;
import calmevex.listener.GoldenEggClickListener;
import calmevex.listener.SavingPotClickListener;

public class LYTaskFragmentNew extends LYBaseFragment {
    public View rootView;
    public ImageView savingPotImage;
    public ImageView goldenEggImage;
    public AnimationDrawable savingPotAnimation;
    public AnimationDrawable goldenEggAnimation;

    public boolean initialized = false;
    public TextView currentCoinText;
    public TextView todayMoneyText;
    public TextView coinYuanText;
    public TextView todayYuanText;
    public LYDailySignViewUpgrade signView;
    public LYMainTasksView mainTasksView;
    public LYDailyTasksView dailyTasksView;
    public LinearLayout viewContainer;

    /**
     * Logs every received action under mTag, but only UPDATE_COIN triggers a refresh of the coin
     * texts.
     */
    public BroadcastReceiver coinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    LYLog.d(mTag, "action: " + action);
                }
                if ("UPDATE_COIN".equals(action)) {
                    updateCoinTexts();
                }
            }
        }
    };

    // 供外部回调类访问
    public static String accessTag(LYTaskFragmentNew fragment) {
        return fragment.mTag;
    }

    public static void accessUpdateCoinTexts(LYTaskFragmentNew fragment) {
        fragment.updateCoinTexts();
    }

    public static Context accessContext(LYTaskFragmentNew fragment) {
        return fragment.mContext;
    }

    public static Context accessBaseContext(LYTaskFragmentNew fragment) {
        return fragment.mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21. The window must draw system bar backgrounds for
        // the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3295FF"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ly_task_fragment_new, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        if (!initialized) {
            // The flag is set before registration, so a failed registration is not retried on
            // later calls.
            initialized = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_COIN");
            try {
                mContext.registerReceiver(coinReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentCoinText = rootView.findViewById(R.id.tv_current_coin);
            todayMoneyText = rootView.findViewById(R.id.tv_today_money);
            coinYuanText = rootView.findViewById(R.id.tv_coin_money);
            todayYuanText = rootView.findViewById(R.id.tv_coin_money1);
            viewContainer = rootView.findViewById(R.id.ll_view_container);
            // 每日签到
            signView = new LYDailySignViewUpgrade(mContext);
            viewContainer.addView(signView.getTaskView());
            // 任务区
            mainTasksView = new LYMainTasksView(mContext);
            viewContainer.addView(mainTasksView.getTaskView());
            // 日常任务
            dailyTasksView = new LYDailyTasksView(mContext);
            viewContainer.addView(dailyTasksView.getTaskView());
            // The daily tasks view is given task ids 2, 12 and 10004, with a callback that holds
            // this fragment.
            List<Integer> tasksList = new ArrayList<>();
            tasksList.add(2);
            tasksList.add(12);
            tasksList.add(10004);
            dailyTasksView.setTasksList(tasksList, new DailyTaskCallback(this));


            // Runs after the four coin TextViews are bound, since it writes to each of them.
            updateCoinTexts();

            savingPotImage = rootView.findViewById(R.id.iv_saving_pot);

            savingPotImage.setImageResource(R.drawable.animation_saving_pot);
            // The cast requires the drawable resource to be an AnimationDrawable; the animation is
            // started here and stopped in onDestroy.
            savingPotAnimation = (AnimationDrawable) savingPotImage.getDrawable();
            savingPotAnimation.start();
            goldenEggImage = rootView.findViewById(R.id.iv_golden_egg);
            goldenEggImage.setImageResource(R.drawable.animation_golden_egg);
            goldenEggAnimation = (AnimationDrawable) goldenEggImage.getDrawable();
            goldenEggAnimation.start();
            // Both image click listeners hold this fragment.
            savingPotImage.setOnClickListener(new SavingPotClickListener(this));
            goldenEggImage.setOnClickListener(new GoldenEggClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before its first onCreateView.
        if (savingPotAnimation != null) savingPotAnimation.stop();
        if (goldenEggAnimation != null) goldenEggAnimation.stop();
        try {
            // Wrapped because unregisterReceiver throws when the receiver is not registered, as
            // happens after a failed registration.
            mContext.unregisterReceiver(coinReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (signView != null) {
            signView.destroy();
        }
        if (mainTasksView != null) {
            mainTasksView.destroy();
        }
        if (dailyTasksView != null) {
            dailyTasksView.destroy();
        }
    }

    /**
     * Reads coin and todayCoin from the manager's current user and shows each as a raw count and
     * as an approximate yuan value, "约" plus the converted amount plus "元". Needs onCreateView to
     * have bound the views.
     */
    public final void updateCoinTexts() {
        currentCoinText.setText(String.valueOf(LYGameTaskManager.getInstance().getUserInfo().coin));
        todayMoneyText.setText(String.valueOf(LYGameTaskManager.getInstance().getUserInfo().todayCoin));
        coinYuanText.setText(new StringBuilder().append("约").append(LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin)).append("元").toString());
        todayYuanText.setText(new StringBuilder().append("约").append(LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().todayCoin)).append("元").toString());
    }
}
