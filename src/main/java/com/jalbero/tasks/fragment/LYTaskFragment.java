/*
 * Builds the task page: coin and earnings totals, a three-column withdrawal amount grid, novice,
 * exclusive and daily task lists, and a sign-in track with the task for the current sign day. The
 * view tree is inflated once and cached. The first onCreateView call registers taskReceiver, binds
 * every view and fills the lists from the LYGameTaskManager singleton. Sign data comes from the
 * manager's signTaskGroup or, when that is absent, from a GameSignTaskListRequest handed this
 * fragment. onClick reads signTaskGroup, signedDays and taskCompleted, which bindSignData keeps in
 * step, to decide whether to send a sign-in request.
 */
package com.jalbero.tasks.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import calmevex.adapter.SignDayAdapter;
import calmevex.adapter.SignTaskAdapter;
import calmevex.adapter.TaskListAdapter;
import calmevex.adapter.WithdrawAmountAdapter;
import calmevex.db.ActionLauncher;
import calmevex.device.DeviceChecker;
import calmevex.listener.SignGroupRequestListener;
import calmevex.listener.SignHandler;
import calmevex.listener.SignRequestListener;
import calmevex.listener.WithdrawAmountClickListener;
import calmevex.request.GameSignInRequest;
import calmevex.request.GameSignTaskListRequest;

public class LYTaskFragment extends LYBaseFragment implements View.OnClickListener {
    public View rootView;
    /**
     * Set by the first onCreateView so that receiver registration and view setup run once per
     * instance; onDestroy unregisters only when it is true.
     */
    public boolean initialized = false;
    public TextView currentCoinText;  // 当前金币数量
    public TextView coinMoneyYuanText;  // 今日收益变现
    public TextView todayMoneyText;  // 今日收益
    public TextView coinMoneyText;  // 金币变现
    public TextView signTitleText;  // 标题
    public TextView signDaysText;  // 签到进度
    /**
     * 提现种类
     */
    public RecyclerView withdrawalsRecyclerView;
    public WithdrawAmountAdapter withdrawalsAdapter;

    /**
     * 任务模块
     */
    public LinearLayout noviceTaskLayout; // 新人福利任务布局
    public LinearLayout exclusiveTaskLayout; // 专属任务布局
    public LinearLayout dailyTaskLayout;  // 每日任务布局
    public RecyclerView noviceTaskRecyclerView; // 新人福利任务
    public RecyclerView exclusiveTaskRecyclerView; // 专属任务
    public RecyclerView dailyTaskRecyclerView;  // 每日任务
    public TaskListAdapter noviceTaskAdapter;
    public TaskListAdapter exclusiveTaskAdapter;
    public TaskListAdapter dailyTaskAdapter;

    public SignTaskAdapter signTaskAdapter;   // 每日签到任务adapter
    public LYVipTaskInfo vipTaskInfo; // 美团任务（专属任务）

    public RecyclerView dailyTaskHorizontalRecyclerView; // 今日签到任务
    public SignDayAdapter signAdapter; // 签到天数adapter
    public ProgressDialog progressDialog; // 正在签到中
    /**
     * Days counted as signed in the current round, from 0 to the track length n, and set only by
     * bindSignData. While today is unsigned it is also the list index of the day to sign next.
     */
    public int signedDays; // 签到天数
    /**
     * Created in onCreateView on the main looper; bindSignData posts to it each time it runs.
     */
    public Handler messageHandler;
    /**
     * Null until the manager or the sign group request provides it; while null, sign taps and
     * UPDATE_TASK_COUNT broadcasts do nothing.
     */
    public LYSignTaskGroup signTaskGroup;
    public LYSignTaskGroup.LYSignTaskItem currentSignItem;
    /**
     * Copied from signTaskAdapter.taskFinished in bindSignData; a sign tap sends a request only
     * when it is true.
     */
    public boolean taskCompleted;
    public PathRecyclerView signPathRecyclerView;

    /**
     * Registered for five actions in onCreateView and unregistered in onDestroy. Only
     * UPDATE_TASK_COUNT triggers a redraw, once the sign group is there, which rebuilds the sign
     * track and current sign task. The other actions are received and ignored.
     */
    public BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UPDATE_TASK_COUNT".equals(action) && signTaskGroup != null) {
                bindSignData();
            }
        }

    };

    // 供外部回调类访问
    public static Context accessContext(LYTaskFragment fragment) {
        return fragment.mContext;
    }

    public static void accessUpdateSignDaysText(LYTaskFragment fragment) {
        fragment.updateSignDaysText();
    }

    public static void accessBindSignData(LYTaskFragment fragment) {
        fragment.bindSignData();
    }

    /**
     * Returns the same mContext as accessContext.
     */
    public static Context accessBaseContext(LYTaskFragment fragment) {
        return fragment.mContext;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; onCreateView attaches this listener only to the
        // withdraw-more and daily-sign views.
        int vId = view.getId();
        if (vId == R.id.tv_withdrawals_more) {
            LYGameTaskManager.getInstance().showWithdraw(mContext, null);

        } else if (vId == R.id.tv_daily_sign) {
            // Clicks only act while today is unsigned (signStatus 0). Any other status, or a sign
            // group not yet loaded, ignores the tap.
            if (signTaskGroup != null && signTaskGroup.signStatus == 0) { // 未签到
                if (taskCompleted) {
                    LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "点击_签到_已完成任务");
                    // The reward is that of the day to sign, at the wrapped signedDays of
                    // bindSignData.
                    String reward = signTaskGroup.list.get(signedDays).reward;
                    // On a device flagged abnormal, only a toast is shown: no dialog appears and
                    // no request is sent.
                    if (DeviceChecker.isAbnormal(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                    } else {
                        // The dialog is not cancelable and is kept in a field, so it stays up
                        // until code holding progressDialog dismisses it.
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setMessage("签到中");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        ActionLauncher.launch(mContext);
                        GameSignInRequest.Default signInRequest = new GameSignInRequest.Default(mContext);
                        // The request carries the current user's token from the manager.
                        signInRequest.token = LYGameTaskManager.getInstance().getUserInfo().token;
                        // The request is sent from a copy of the configured object. The listener
                        // gets this fragment and the reward read above.
                        signInRequest.copy().request(new SignRequestListener(this, reward));
                    }
                } else {
                    // Tapping before today's sign task is finished only records the event and
                    // shows a toast.
                    LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "点击_签到_未完成任务");
                    LYToastUtils.show(mContext, "请先完成今日任务，签到完成现金直接到账到微信");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call and reused afterwards, so the bound fields and adapters
        // stay valid across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ly_task_fragment, container, false);
        }
        // A view can have only one parent, so the cached tree is detached from its old parent
        // before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs once. Receiver registration here is paired with the unregister in onDestroy, which
        // checks the same flag.
        if (!initialized) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LOGIN_SUCCEED");
            intentFilter.addAction("UPDATE_TASK_COUNT");
            intentFilter.addAction("UPDATE_COIN");
            intentFilter.addAction("ACTION_UPDATE_SIGN_DAY_LIST");
            intentFilter.addAction("ACTION_UPDATE_SWITCH_STATUS");
            mContext.registerReceiver(taskReceiver, intentFilter);
            initialized = true;

            currentCoinText = (TextView) rootView.findViewById(R.id.tv_current_coin); // 当前金币数量
            coinMoneyText = (TextView) rootView.findViewById(R.id.tv_coin_money);  // 金币变现
            todayMoneyText = (TextView) rootView.findViewById(R.id.tv_today_money);  // 今日收益
            coinMoneyYuanText = (TextView) rootView.findViewById(R.id.tv_coin_money1);  // 今日收益变现
            signTitleText = (TextView) rootView.findViewById(R.id.tv_sign_title);  // 标题
            signDaysText = (TextView) rootView.findViewById(R.id.tv_sign_days);  // 签到进度
            withdrawalsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_withdrawals_acount);  // 提现列表
            rootView.findViewById(R.id.tv_withdrawals_more).setOnClickListener(this);   // 提现更多
            rootView.findViewById(R.id.tv_daily_sign).setOnClickListener(this); // 每日签到

            /*提现种类*/
            withdrawalsAdapter = new WithdrawAmountAdapter(mContext, R.layout.ly_withdrawals_amount_item);
            withdrawalsRecyclerView.setAdapter(withdrawalsAdapter);
            // Withdrawal amounts are laid out three per row.
            withdrawalsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Amount taps go to a listener that holds this fragment.
            withdrawalsAdapter.onAmountClickListener = new WithdrawAmountClickListener(this);

            /*新人福利*/
            noviceTaskLayout = (LinearLayout) rootView.findViewById(R.id.ll_novice_task_layout);  // 新人福利模块
            noviceTaskRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_novice_task); // 新人福利任务
            noviceTaskRecyclerView.setHasFixedSize(true);
            noviceTaskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            noviceTaskAdapter = new TaskListAdapter(mContext, R.layout.ly_task_item);
            noviceTaskRecyclerView.setAdapter(noviceTaskAdapter);
            /*专属任务*/
            exclusiveTaskLayout = (LinearLayout) rootView.findViewById(R.id.ll_exclusive_task_layout); // 专属任务模块
            exclusiveTaskRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_exclusive_task); // 专属任务
            exclusiveTaskRecyclerView.setHasFixedSize(true);
            exclusiveTaskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            exclusiveTaskAdapter = new TaskListAdapter(mContext, R.layout.ly_task_item);
            exclusiveTaskRecyclerView.setAdapter(exclusiveTaskAdapter);
            /*每日任务*/
            dailyTaskLayout = (LinearLayout) rootView.findViewById(R.id.ll_daily_task_layout);  // 每日任务模块
            dailyTaskRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_daily_task); // 每日任务
            dailyTaskRecyclerView.setHasFixedSize(true);
            dailyTaskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            dailyTaskAdapter = new TaskListAdapter(mContext, R.layout.ly_task_item);
            dailyTaskRecyclerView.setAdapter(dailyTaskAdapter);

            /*每日签到*/
            dailyTaskHorizontalRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_task_daily); // 每日签到
            dailyTaskHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            signTaskAdapter = new SignTaskAdapter(mContext);
            dailyTaskHorizontalRecyclerView.setAdapter(signTaskAdapter);

            signPathRecyclerView = (PathRecyclerView) rootView.findViewById(R.id.rv_daily_sign);
            signAdapter = new SignDayAdapter(mContext, signPathRecyclerView);
            signPathRecyclerView.setAdapter(signAdapter);
            int width = rootView.getMeasuredWidth();
            int height = rootView.getMeasuredHeight();
            signPathRecyclerView.setSize(width, height);

            // Handler messages, including the one from bindSignData, are processed on the UI
            // thread.
            messageHandler = new SignHandler(this, Looper.getMainLooper());


            updateCoinDisplay();
            /*新人福利任务数据填充*/
            if (LYGameTaskManager.getInstance().getUserInfo().isLogin && LYGameTaskManager.getInstance().getTaskInfoMaps().size() > 0) {
                ArrayList<LYTaskInfo> noviceTasks = new ArrayList<>();
                LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                boolean weiChatAuth = false;//是否完成微信认证
                boolean bindWechat = false;//是否绑定微信

                // Novice tasks are looked up by types 1006 to 1010 inclusive, in getTaskMap, not
                // in the getTaskInfoMaps used for daily tasks.
                for (int task_type = 1006; task_type <= 1010; task_type++) {
                    LYTaskInfo noviceTask = LYGameTaskManager.getInstance().getTaskMap().get(task_type);
                    // Missing tasks and tasks with max 0 are left out.
                    if (noviceTask != null && noviceTask.max > 0) {
                        // For example, count 2 and max 2 give done; count 1 and max 2 do not.
                        noviceTask.done = noviceTask.count >= noviceTask.max;
                        if (noviceTask.task_type == 1006) {
                            // Type 1006 also counts as done when the user's unionid is non-empty,
                            // whatever its count.
                            if (!TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().unionid)) {
                                noviceTask.done = true;
                            }
                            //任务是否完成
                            weiChatAuth = noviceTask.done;
                        } else if (noviceTask.task_type == 1007) {
                            //任务是否完成
                            bindWechat = noviceTask.done;
                        } else if (noviceTask.task_type == 1009) {
                            //任务是否完成
                            boolean done = noviceTask.done;
                        } else if (noviceTask.task_type == 1008) {
                            //任务是否完成
                            boolean done = noviceTask.done;
                        }
                        //任务是否完成
                        boolean done = noviceTask.done;
                        noviceTasks.add(noviceTask);
                    }
                }
                //追加一条新人福利任务
                LYTaskInfo lyTaskInfo = new LYTaskInfo();
                lyTaskInfo.task_type = 3;
                lyTaskInfo.task_name = "新人福利";
                lyTaskInfo.reward = 5000;
                lyTaskInfo.task_desc = "观看10个视屏即可获得2500金币";
                lyTaskInfo.count = 1;
                lyTaskInfo.max = 3;
                noviceTasks.add(lyTaskInfo);

                if (noviceTasks.size() == 0) {//没有数据显示
                    noviceTaskLayout.setVisibility(View.GONE);
                } else {
                    // When both 1006 and 1007 are done, or the user already has withdrawal rights,
                    // those two entries are dropped. Otherwise 1008 and 1009 are dropped. For
                    // example, with 1006 done, 1007 not done and no withdrawal rights, the list
                    // keeps 1006, 1007, 1010 and the type 3 entry.
                    if ((weiChatAuth && bindWechat) || userInfo.isWithdrawals) {//已完成微信认证和绑定，或已有提现权限
                        for (int i = 0; i < noviceTasks.size(); i++) {
                            if (noviceTasks.get(i).task_type == 1007 || noviceTasks.get(i).task_type == 1006) {
                                noviceTasks.remove(i);
                                // Stepping i back makes the element that shifted into index i
                                // after the removal be checked too.
                                i--;
                            }
                        }
                    } else {
                        for (int i = 0; i < noviceTasks.size(); i++) {
                            if (noviceTasks.get(i).task_type == 1009 || noviceTasks.get(i).task_type == 1008) {
                                // Same backward step as above, so adjacent matches are both
                                // removed.
                                noviceTasks.remove(i);
                                i--;
                            }
                        }
                    }
                    noviceTaskAdapter.setTaskList(noviceTasks);
                }
                // Built from fixed values here; bindSignData later replaces this field with the
                // manager's money task info.
                vipTaskInfo = new LYVipTaskInfo();
                vipTaskInfo.ad_platform = "美团";
                vipTaskInfo.count = 5;
                vipTaskInfo.max = 10;
                vipTaskInfo.reward = "5000";
                exclusiveTaskAdapter.setVipTask(vipTaskInfo);

                /*每日任务*/
                ArrayList<LYTaskInfo> dailyTasks = new ArrayList<>();
                // Daily tasks are read by keys 1 to 42 from getTaskInfoMaps.
                for (int i = 1; i < 43; i++) {// 1-42
                    LYTaskInfo dailyTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(i);
                    // Ten task types are never shown as daily tasks: 7, 9, 10, 18 and 21 through
                    // 26.
                    if (dailyTask != null && dailyTask.max > 0 && dailyTask.task_type != 7 && dailyTask.task_type != 9 && dailyTask.task_type != 10 && dailyTask.task_type != 18 && dailyTask.task_type != 21 && dailyTask.task_type != 22 && dailyTask.task_type != 23 && dailyTask.task_type != 24 && dailyTask.task_type != 25 && dailyTask.task_type != 26) {
                        // Unfinished tasks get a button label by type: 1 is read, 3 and 4 are
                        // watch, 2 is luck, 27 is play, and 6 or any other type is done. For
                        // example, count 3 and max 3 take the else branch and are marked finished.
                        if (dailyTask.count < dailyTask.max) {
                            if (dailyTask.task_type == 1) {
                                dailyTask.action = getString(R.string.btn_go_read);
                            } else if (dailyTask.task_type == 4) {
                                dailyTask.action = getString(R.string.btn_go_watch);
                            } else if (dailyTask.task_type == 2) {
                                dailyTask.action = getString(R.string.btn_go_luck);
                            } else if (dailyTask.task_type == 6) {
                                dailyTask.action = getString(R.string.btn_go_done);
                            } else if (dailyTask.task_type == 3) {
                                dailyTask.action = getString(R.string.btn_go_watch);
                            } else if (dailyTask.task_type == 27) {
                                dailyTask.action = getString(R.string.btn_go_play);
                            } else {
                                dailyTask.action = getString(R.string.btn_go_done);
                            }
                        } else {
                            dailyTask.action = getString(R.string.btn_already_done);
                            dailyTask.done = true;//任务是否完成
                        }
                        dailyTasks.add(dailyTask);
                    }
                }
                if (dailyTasks.size() == 0) {//没有数据显示
                    dailyTaskLayout.setVisibility(View.GONE);
                } else {
                    dailyTaskAdapter.setTaskList(dailyTasks);
                }
            }
            // A sign group already held by the manager is drawn at once; otherwise it is
            // requested.
            signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
            if (signTaskGroup != null) {
                // 签到任务
                bindSignData();
            } else { // 不存在，请求接口
                new GameSignTaskListRequest.Default(mContext)
                        .copy().request(new SignGroupRequestListener(this));
            }
            // 设置签到文本
            SpannableString spannableString = new SpannableString("连续签到9天 5元奖励秒到账");
            // Index 7 is where the reward amount starts, so the span colors the text from there to
            // the end red.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            signTitleText.setText(spannableString);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreateView registered; unregistering a receiver that was never
        // registered throws.
        if (initialized) {
            mContext.unregisterReceiver(taskReceiver);
        }
    }

    /**
     * Builds the text from a fixed 9-day goal, no matter how long the list is. The first red span
     * starts after the 6-character prefix and covers the digits of signedDays. The second skips
     * those digits plus the 4-character middle text and covers the remaining-days digits. With
     * signedDays 3 the text has 3 at [6,7) and 6 at [11,12). Needs signDaysText bound, so
     * onCreateView must have run.
     */
    public final void updateSignDaysText() {
        SpannableString spannableString =
                new SpannableString(new StringBuilder().append("已经连续签到")
                        .append(signedDays).append("天，就差").append(9 - signedDays).append("天拿大奖啦").toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + String.valueOf(signedDays).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6 + 4 + String.valueOf(signedDays).length(),
                6 + 4 + String.valueOf(9 - signedDays).length() + String.valueOf(signedDays).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signDaysText.setText(spannableString);
    }

    /**
     * Needs signTaskGroup non-null and messageHandler and the adapters set up in onCreateView. The
     * UPDATE_TASK_COUNT receiver and the first onCreateView call it.
     */
    public final void bindSignData() {
        // 更新签到天数
        int day = signTaskGroup.signDay;
        // Days wrap on the track's length n, the list size (9 on the 9-day track). Signed today:
        // 1..n (n and 2n give n); not yet: 0..n-1 (n gives 0, a new round starts).
        int n = signTaskGroup.list.size();
        // For example, with n 9 and day 10, signed today gives (9 % 9) + 1 = 1, and not yet signed
        // gives 10 % 9 = 1.
        signedDays = signTaskGroup.signStatus == 1 ? (day - 1) % n + 1 : day % n;
        // Posts a message with arg1 -1 to messageHandler. It is queued, so on the main thread it
        // is handled after this method returns.
        Message message = Message.obtain();
        message.arg1 = -1;
        messageHandler.sendMessage(message);

        // 每日签到item
        List<LYSignDay> list = new ArrayList<>();
        // Track days are numbered from 1 in list order. Days 1 to signedDays are marked signed, so
        // signedDays 3 marks days 1 to 3.
        int index = 1; // 从第一天开始
        for (LYSignTaskGroup.LYSignTaskItem item : signTaskGroup.list) {
            LYSignDay signDay = new LYSignDay();
            signDay.day = index;
            signDay.money = item.reward;
            signDay.isSign = signedDays >= signDay.day; // 是否签到
            list.add(signDay);
            index++;
        }
        signAdapter.setData(list);
        // 美团任务
        vipTaskInfo = LYGameTaskManager.getInstance().getMoneyTaskInfo();
        // 今日已签到且展示美团任务时不更新签到任务
        if (signTaskGroup.signStatus != 1 || vipTaskInfo == null || !LYGameTaskManager.getInstance().showMoneyTaskGameView()) {
            if (signTaskGroup.signStatus == 1) { // 今日已签到
                // Signed today, signedDays is 1..n, so it steps back to index 0..n-1 for the day
                // just signed. Not yet signed, signedDays is already the 0..n-1 index of the next
                // day.
                currentSignItem = signTaskGroup.list.get(signedDays - 1);
            } else {
                currentSignItem = signTaskGroup.list.get(signedDays);
            }
            signTaskAdapter.setSignItem(currentSignItem);
            // Read after setSignItem so that it reflects the item just set.
            taskCompleted = signTaskAdapter.taskFinished;
        }
    }

    /**
     * 金币，收益更新
     */
    public final void updateCoinDisplay() {
        // 当前金币
        currentCoinText.setText(String.valueOf(LYGameTaskManager.getInstance().getUserInfo().coin));
        // 金币变现
        coinMoneyText.setText(String.format("约%s元", LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin)));
        // 今日收益
        todayMoneyText.setText(String.valueOf(LYGameTaskManager.getInstance().getUserInfo().todayCoin));
        // 今日收益变现
        coinMoneyYuanText.setText(String.format("约%s元", LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().todayCoin)));
        // 提现列表
        withdrawalsAdapter.amountList = LYGameTaskManager.getInstance().getNormalAmountList();
        // The whole amount grid is redrawn because the list reference was swapped, not edited.
        withdrawalsAdapter.notifyDataSetChanged();
    }
}
