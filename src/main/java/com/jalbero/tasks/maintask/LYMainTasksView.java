/*
 * Builds the main task panel from a MainTaskInfo. The panel uses the manager's cached copy when
 * there is one; otherwise it fetches one while a loading page is shown, and on failure it falls
 * back to an error page with a retry button. showMainTaskView turns each item into a sub view by
 * its type, stacks the sub views in ll_main_task_container and tracks them in mainTaskViews for
 * the guide animation. showMainTaskView first calls destroy, which closes the ad, releases the old
 * sub views and drops this view's count-update registration, so registering and loading the ad
 * must come after it. updateView and install pass on to whichever sub views currently exist.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.MainTaskInfo;

import java.util.ArrayList;
import java.util.List;

import calmevex.taskview.BaseTaskView;
import calmevex.taskview.DailySignView;
import calmevex.taskview.DailyWithdrawalsView;
import calmevex.taskview.FirstWithdrawalsView;
import calmevex.taskview.MoneyTaskView;
import calmevex.taskview.UpdateCpdTaskView;
import calmevex.taskview.VipWithdrawalsView;
import com.jalbero.base.utils.LYDateUtils;

public class LYMainTasksView extends BaseTaskView implements BaseTaskView.OnCallback, OnTaskCountUpdateCallBack {

    public TextView tv_cashed;
    public FirstWithdrawalsView firstWithdrawalsView;
    public DailySignView dailySignView;
    public DailyWithdrawalsView dailyWithdrawalsView;
    public VipWithdrawalsView vipWithdrawalsView;
    public MoneyTaskView moneyTaskView;
    public UpdateCpdTaskView updateCpdTaskView;
    public ProgressBar loading_progressbar;
    public RelativeLayout ll_task_layout;
    public LinearLayout ll_error_page_layout;
    public LinearLayout ll_main_task_container;
    public ViewGroup ad_container;
    /**
     * Data behind the current panel; replaced on each successful load.
     */
    public MainTaskInfo mainTaskInfo;
    public DownloadAdUtils downloadAdUtils;
    /**
     * Sub views in panel order; null after destroy, which turns checkAnim into a no-op.
     */
    public List<BaseTaskView> mainTaskViews;

    public LYMainTasksView(Context context) {
        super(context);
    }

    @Override
    public boolean isShow() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_view_main_tasks;
    }

    @Override
    public void initView() {
        view = layoutInflater.inflate(getLayoutId(), null);
        ad_container = view.findViewById(R.id.ad_container);
        tv_cashed = view.findViewById(R.id.tv_cashed);
        ll_task_layout = view.findViewById(R.id.ll_task_layout);
        loading_progressbar = view.findViewById(R.id.loading_progressbar);
        ll_error_page_layout = view.findViewById(R.id.ll_error_page_layout);
        TextView retryBtn = ll_error_page_layout.findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading page again before it fetches.
                loadMainTaskInfo(true);
            }
        });

        //判断是否为注册一天内的用户，显示不同的标题
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        if (titleView != null) {
            long webDate = LYGameTaskManager.getWebTime();
            long create_time = LYDateUtils.parseDateToLong(LYGameTaskManager.getInstance().getUserInfo().create_time);
            // The offset 24 * 3600 * 1000 is 86,400,000, one day in milliseconds, so both times
            // are read as milliseconds; a time exactly one day after create_time still counts as
            // within the first day.
            if (webDate > (create_time + 24 * 3600 * 1000)) {
                titleView.setText("每日提现");
            }else {
                titleView.setText("限时福利");
            }
        }
        ll_main_task_container = view.findViewById(R.id.ll_main_task_container);
        // A cached copy is drawn at once; without one, the panel waits for loadMainTaskInfo.
        mainTaskInfo = LYGameTaskManager.getInstance().getMainTaskInfo();
        if (mainTaskInfo != null) {
            showMainTaskView();
        } else {
            loadMainTaskInfo(true);
        }
        // Registration and the ad load come after showMainTaskView, since the destroy call inside
        // it would undo them.
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);

        loadShanHuAd();

    }

    @Override
    public void updateGuideAnim() {
        checkAnim();
    }

    /**
     * Starts the guide on the first sub view, in panel order, that wants a guide and has an anim
     * view, then stops, so each call starts at most one guide.
     */
    private void checkAnim() {
        if (mainTaskViews != null) {
            for (int i = 0; i < mainTaskViews.size(); i++) {
                BaseTaskView taskView = mainTaskViews.get(i);
                if (taskView.isShowGuide && taskView.getShowAnimView() != null) {
                    taskView.showGuideView();
                    break;
                }
            }
        }
    }

    /**
     * Returns a new params object on each call: full width, wrap height, and a 10 dp bottom margin
     * converted to pixels for this device.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = LYDeviceUtils.dip2px(mContext, 10);
        return layoutParams;
    }

    private void showMainTaskView() {
        ll_task_layout.setVisibility(View.VISIBLE);
        ll_error_page_layout.setVisibility(View.GONE);
        loading_progressbar.setVisibility(View.GONE);
        // Old rows are removed here, and destroy below releases their views and clears their
        // fields before the new set is built.
        ll_main_task_container.removeAllViews();
        // 释放资源
        destroy();

        mainTaskViews = new ArrayList<BaseTaskView>();
        // e.g. a total_cash of 12.5 shows "12.5元".
        tv_cashed.setText(mainTaskInfo.total_cash + "元");
        // With null or empty items the container stays empty and no guide starts.
        if (mainTaskInfo.items != null && mainTaskInfo.items.size() > 0) {
            for (int i = 0; i < mainTaskInfo.items.size(); i++) {
                MainTaskInfo.MainTaskItem item = mainTaskInfo.items.get(i);
                // Each type field holds the latest view of its type, so updateView and destroy act
                // only on that view when a type repeats.
                if (item.type == 1) {//首次提现
                    firstWithdrawalsView = new FirstWithdrawalsView(mContext, 1);
                    firstWithdrawalsView.setMainTaskItem(item);
                    firstWithdrawalsView.setOnCallback(this);
                    // Views of type 1, 2 and 4 are added only when their isShow returns true.
                    if (firstWithdrawalsView.isShow()) {
                        ll_main_task_container.addView(firstWithdrawalsView.getTaskView(), getLayoutParams());
                        mainTaskViews.add(firstWithdrawalsView);
                    }
                }
                else if (item.type == 2) {
                    updateCpdTaskView = new UpdateCpdTaskView(mContext, 1);
                    updateCpdTaskView.setMainTaskItem(item);
                    updateCpdTaskView.setOnCallback(this);
                    if (updateCpdTaskView.isShow()) {
                        ll_main_task_container.addView(updateCpdTaskView.getTaskView(), getLayoutParams());
                        mainTaskViews.add(updateCpdTaskView);
                    }
                } else if (item.type == 3) {
                } else if (item.type == 4) {
                    dailyWithdrawalsView = new DailyWithdrawalsView(mContext, 1);
                    dailyWithdrawalsView.setMainTaskItem(item);
                    dailyWithdrawalsView.setOnCallback(this);
                    if (dailyWithdrawalsView.isShow()) {
                        ll_main_task_container.addView(dailyWithdrawalsView.getTaskView(), getLayoutParams());
                        mainTaskViews.add(dailyWithdrawalsView);
                    }

                } else if (item.type == 5) {
                    moneyTaskView = new MoneyTaskView(mContext, 1);
                    moneyTaskView.setMainTaskItem(item);
                    moneyTaskView.setOnCallback(this);
                    // The money task view is added whatever isShow returns.
                    moneyTaskView.isShow();
                    ll_main_task_container.addView(moneyTaskView.getTaskView(), getLayoutParams());
                    mainTaskViews.add(moneyTaskView);

                } else if (item.type == 6) {
                    vipWithdrawalsView = new VipWithdrawalsView(mContext, 1);
                    vipWithdrawalsView.setMainTaskItem(item);
                    vipWithdrawalsView.setOnCallback(this);
                    // The VIP view is added only when setMainTaskItem left taskData non-null.
                    if (vipWithdrawalsView.taskData != null) {
                        ll_main_task_container.addView(vipWithdrawalsView.getTaskView(), getLayoutParams());
                        mainTaskViews.add(vipWithdrawalsView);
                    }
                }
            }
        }
        // Runs after all rows are added, so the first qualifying row gets the guide.
        checkAnim();
    }

    /**
     * With showLoading false, the current panel stays visible during the fetch, as after a
     * withdrawal; onError shows the error page in either case.
     */
    private void loadMainTaskInfo(boolean showLoading) {
        if (showLoading) {
            showLoadingPage();
        }
        LYGameTaskManager.getInstance().loadMainTask(mContext, new OnMainTaskUpdateCallback() {
            @Override
            public void onError() {
                showErrorPage();
            }

            @Override
            public void onSucceed(MainTaskInfo mainTaskInfo_) {
                mainTaskInfo = mainTaskInfo_;
                showMainTaskView();
                // showMainTaskView ran destroy(): register again and reload the ad
                LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(LYMainTasksView.this);
                loadShanHuAd();
            }
        });
    }

    /**
     * 安装结果
     */
    @Override
    public void install(String apk) {
        // A null or empty apk name is ignored; otherwise it goes to the update-cpd view if one
        // exists.
        if (!TextUtils.isEmpty(apk)) {
            if (updateCpdTaskView != null) {
                if (updateCpdTaskView != null) {
                    updateCpdTaskView.onInstalled(apk);
                }
            }
        }
    }

    @Override
    public void update() {
        updateView();
    }

    /**
     * 更新布局
     */
    @Override
    public void updateView() {
        if (firstWithdrawalsView != null) {
            firstWithdrawalsView.updateView();
        }
        if (updateCpdTaskView != null) {
            updateCpdTaskView.updateView();
        }
        if (dailySignView != null) {
            dailySignView.refresh();
        }
        if (dailyWithdrawalsView != null) {
            dailyWithdrawalsView.updateView();
        }

        if (vipWithdrawalsView != null) {
            vipWithdrawalsView.updateView();
        }
        // The money task view refreshes only when its needUpdate flag is set. The flag is cleared
        // first, so each set gives one refresh.
        if (moneyTaskView != null && moneyTaskView.needUpdate) {
            moneyTaskView.needUpdate = false;
            moneyTaskView.updateView();
        }
    }

    @Override
    public void withdrawalsSucceed() {
        // Fetches again without the loading page, then reloads the ad.
        loadMainTaskInfo(false);
        updateAd();
    }

    /**
     * Each page helper shows one of content, error page or spinner and hides the other two.
     */
    private void showLoadingPage() {
        ll_task_layout.setVisibility(View.GONE);
        ll_error_page_layout.setVisibility(View.GONE);
        loading_progressbar.setVisibility(View.VISIBLE);
    }

    private void showErrorPage() {
        ll_task_layout.setVisibility(View.GONE);
        ll_error_page_layout.setVisibility(View.VISIBLE);
        loading_progressbar.setVisibility(View.GONE);
    }

    /**
     * The DownloadAdUtils instance is created once and kept; destroy closes it without clearing
     * the field, so later loads call loadAd on the same instance.
     */
    private void loadShanHuAd() {
        if (downloadAdUtils == null) {
            downloadAdUtils = new DownloadAdUtils(mContext);
        }
        downloadAdUtils.loadAd(ad_container);
    }

    public void updateAd(){
        loadShanHuAd();
    }

    @Override
    public void destroy() {
        if (downloadAdUtils != null) {
            downloadAdUtils.close();
        }
        // Cleared and nulled so that checkAnim skips it until showMainTaskView builds a new list.
        if (mainTaskViews != null) {
            mainTaskViews.clear();
            mainTaskViews = null;
        }
        if (firstWithdrawalsView != null) {
            firstWithdrawalsView.release();
            // After release, pending what-0 messages are dropped from the first-withdrawal view's
            // handler.
            firstWithdrawalsView.handler.removeMessages(0);
            firstWithdrawalsView = null;
        }
        if (dailySignView != null) {
            dailySignView.release();
            dailySignView = null;
        }
        if (dailyWithdrawalsView != null) {
            dailyWithdrawalsView = null;
        }
        if (vipWithdrawalsView != null) {
            vipWithdrawalsView = null;
        }
        if(moneyTaskView != null) {
            // The money task view is taken off the manager's count-update callbacks before its
            // field is cleared.
            LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(moneyTaskView);
            moneyTaskView = null;
        }
        if(updateCpdTaskView != null) {
            updateCpdTaskView.release();
            // The update-cpd view's chronometer is stopped if it has one.
            if (updateCpdTaskView.chronometer != null) {
                updateCpdTaskView.chronometer.stop();
            }
            updateCpdTaskView = null;
        }
        // Removes this view's own count-update registration.
        LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(this);

    }
}
