/*
 * Shows a weekly sign-in dialog: a path of daily rewards plus the task that must be finished
 * before today can be signed. The sign task group comes from the task manager's cache. If the
 * cache is empty, a GameSignTaskListRequest is sent with a SignTaskListCallback instead.
 * refreshSignData derives the signed-day count, fills both adapters and posts messages to
 * updateHandler, which then updates the day text and highlights the sign button. Between show and
 * onDismissed, an UPDATE_TASK_COUNT broadcast receiver reruns refreshSignData. Signing checks that
 * the task is done and the device, then sends a sign-in request carrying the user token.
 */
package calmevex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import calmevex.db.ActionLauncher;
import calmevex.adapter.SignDayAdapter;
import calmevex.adapter.SignTaskAdapter;
import calmevex.util.ParamSigner;
import calmevex.device.DeviceChecker;
import calmevex.request.GameSignInRequest;
import calmevex.request.GameSignTaskListRequest;

public class DailySignDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Static reference that onDismissed clears.
     */
    public static DailySignDialog instance;
    public TextView signDaysText;
    public TextView signButton;
    public SignTaskAdapter signTaskAdapter;
    public SignDayAdapter signDayAdapter;
    public RecyclerView taskRecyclerView;
    public PathRecyclerView signRecyclerView;
    /**
     * Days signed in the current week, 0 to 7, set by refreshSignData. It indexes
     * signTaskGroup.list both there and in onClick.
     */
    public int signedDays;
    public LYSignTaskGroup signTaskGroup;
    /**
     * The day item whose task the task adapter shows. The broadcast receiver refreshes only once
     * this is set.
     */
    public LYSignTaskGroup.LYSignTaskItem currentSignItem;
    public Handler updateHandler;
    public ProgressDialog progressDialog;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public AnimatorSet scaleAnimatorSet;
    public ImageView titleImage;
    /**
     * VIP Task Info
     */
    public LYVipTaskInfo vipTaskInfo;


    /**
     * Centred, wrap-content, non-cancellable dialog with the same status-bar setup as the other
     * dialogs.
     */
    public DailySignDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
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
        // With all cancel paths off, the unsign view is the only exit, because customPanel hides
        // the close icon.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }



    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_daily_task_sign, null);
        signButton = view.findViewById(R.id.tv_daily_sign);
        signButton.setOnClickListener(this);
        view.findViewById(R.id.unsign).setOnClickListener(this);
        view.findViewById(R.id.iv_rule_description).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        signDaysText = view.findViewById(R.id.tv_sign_days);
        titleImage = view.findViewById(R.id.iv_title_name);
        titleImage.setImageResource(R.drawable.head_qiandao);


        taskRecyclerView = view.findViewById(R.id.rv_task_daily);
        // The daily task list scrolls horizontally in reading order.
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        signTaskAdapter = new SignTaskAdapter(mContext);
        taskRecyclerView.setAdapter(signTaskAdapter);

        signRecyclerView = view.findViewById(R.id.rv_daily_sign);
        signDayAdapter = new SignDayAdapter(mContext, signRecyclerView);
        signRecyclerView.setAdapter(signDayAdapter);
        signRecyclerView.setSize(view.getMeasuredWidth(), view.getMeasuredHeight());

        scaleXAnimator = ObjectAnimator.ofFloat(signButton, "scaleX", 1.0f, 1.1f, 1.0f);
        scaleXAnimator.setDuration(500);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleYAnimator = ObjectAnimator.ofFloat(signButton, "scaleY", 1.0f, 1.1f, 1.0f);
        scaleYAnimator.setDuration(500);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleAnimatorSet = new AnimatorSet();
        // Not started here. updateHandler starts it only when today's task is finished and today
        // is unsigned.
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // arg1 == 1: today's task is done, highlight the sign button; arg1 == -1: refresh the sign days text
        updateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    signButton.setBackgroundResource(R.drawable.red_radius1);
                    signButton.setTextColor(Color.WHITE);

                    // Pulses only while signStatus is 0, meaning today is not yet signed.
                    if (signTaskGroup.signStatus == 0) {
                        scaleAnimatorSet.start();
                    }
                }

                if (msg.arg1 == -1) {
                    updateSignDaysText();
                }
            }
        };

        // Uses the cached group when present. Otherwise the list is requested, and refreshSignData
        // does not run from here.
        if ((signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup) != null) {
            refreshSignData();
        } else {
            new GameSignTaskListRequest.Default(mContext).copy().request(new SignTaskListCallback(this));
        }
        return view;
    }

    public final void refreshSignData() {
        // Days signed in the current week. Signed today: 1..7 (7 and 14 give 7, 9 gives 2);
        // not yet: 0..6 (7 gives 0, a new week starts).
        signedDays = this.signTaskGroup.signStatus == 1 ? (this.signTaskGroup.signDay - 1) % 7 + 1 : this.signTaskGroup.signDay % 7;
        // Posting -1 lets the handler rewrite the day text on the main thread after signedDays has
        // changed.
        Message msg = Message.obtain();
        msg.arg1 = -1;
        updateHandler.sendMessage(msg);

        List<LYSignDay> signDays = new ArrayList<>();
        int day = 1;
        // Numbers the items 1, 2 and so on in list order. A day counts as signed when its number
        // is at most signedDays, so signedDays 3 marks days 1 to 3.
        for (LYSignTaskGroup.LYSignTaskItem item : this.signTaskGroup.list) {
            LYSignDay d = new LYSignDay();
            d.day = day;
            d.money = item.reward;
            d.isSign = signedDays >= d.day;
            signDays.add(d);
            day++;
        }
        signDayAdapter.setData(signDays);

        vipTaskInfo = LYGameTaskManager.getInstance().getMoneyTaskInfo();
        // When today is signed and the money task view is to be shown, this returns early.
        // currentSignItem and the task adapter are then left as they were.
        if (this.signTaskGroup.signStatus == 1 && vipTaskInfo != null && LYGameTaskManager.getInstance().showMoneyTaskGameView()) {
            return;
        }
        // Signed today: signedDays is 1 to 7 and today's item is at signedDays - 1. Not yet
        // signed: signedDays is 0 to 6 and indexes the next day. For example, signDay 9 signed
        // gives index 1, and signDay 7 unsigned gives index 0.
        if (this.signTaskGroup.signStatus == 1) {
            currentSignItem = this.signTaskGroup.list.get(signedDays - 1);
        } else {
            currentSignItem = this.signTaskGroup.list.get(signedDays);
        }
        signTaskAdapter.setSignItem(currentSignItem);
        // taskFinished is read right after setSignItem. When it is true, arg1 1 asks the handler
        // to highlight the sign button.
        if (signTaskAdapter.taskFinished) {
            Message msg1 = Message.obtain();
            msg1.arg1 = 1;
            updateHandler.sendMessage(msg1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_daily_sign) {
            // Taps do nothing before the list has come or once today is signed.
            if (this.signTaskGroup == null || this.signTaskGroup.signStatus != 0) return;
            if (signTaskAdapter.taskFinished) {
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "点击_签到_已完成任务");

                // Today's reward is the next day of the week, the item refreshSignData shows.
                String reward = this.signTaskGroup.list.get(signedDays).reward;
                // The device check comes before the progress dialog, so a rejected device sees
                // only the toast.
                if (DeviceChecker.isAbnormal(mContext)) {
                    LYToastUtils.show(mContext, "设备异常");
                    return;
                }
                // Non-cancellable, so the back key cannot close it during sign-in. It is kept in a
                // field rather than a local.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("签到中");
                progressDialog.setCancelable(false);
                progressDialog.show();
                ActionLauncher.launch(mContext);

                GameSignInRequest.Default signInRequest = new GameSignInRequest.Default(mContext);
                // The request carries the current user token. The copy is sent with a callback
                // that receives this dialog and the reward read above.
                signInRequest.token = LYGameTaskManager.getInstance().getUserInfo().token;
                signInRequest.copy().request(new SignInCallback(this, reward));
            } else {
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "点击_签到_未完成任务");
                LYToastUtils.show(mContext, "请先完成今日任务，签到完成现金直接到账到微信");
            }
        } else if (id == R.id.unsign) {
            dismiss();
        } else if (id == R.id.iv_rule_description) {
            // Dismisses any rule dialog already open before creating the next one, so
            // SignRuleDialog.instance refers only to the one shown.
            LYBaseDialog ruleDialog = SignRuleDialog.instance;
            if (ruleDialog != null) {
                ruleDialog.dismiss();
            }
            SignRuleDialog.instance = new SignRuleDialog(mContext);
            SignRuleDialog.instance.show();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        try {
            mContext.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scaleXAnimator != null) scaleXAnimator.cancel();
        if (scaleYAnimator != null) scaleYAnimator.cancel();
        if (scaleAnimatorSet != null) scaleAnimatorSet.cancel();
        instance = null;
    }

    @Override
    public void show() {
        super.show();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_TASK_COUNT");
        try {
            mContext.registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "签到页面打开");
    }

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to UPDATE_TASK_COUNT. It refreshes only after an earlier refreshSignData
            // has reached the step that sets currentSignItem.
            if (intent != null && "UPDATE_TASK_COUNT".equals(intent.getAction())) {
                if (currentSignItem != null) {
                    refreshSignData();
                }
                if (vipTaskInfo != null) {

                }
            }
        }
    };

    /**
     * Colours only the day count red. start is 6 because the prefix literal holds six characters.
     * With signedDays 7 the span covers 6 to 7; a two-digit count would cover 6 to 8.
     */
    public final void updateSignDaysText() {
        StringBuilder msg = new StringBuilder("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u5230").append(String.valueOf(signedDays)).append("\u5929");
        SpannableString ss = new SpannableString(msg.toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        int start = 6;
        int end = start + String.valueOf(signedDays).length();
        ss.setSpan(span, start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signDaysText.setText(ss);
    }
}
