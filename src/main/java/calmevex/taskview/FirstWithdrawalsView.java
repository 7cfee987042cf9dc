/*
 * First-withdrawal card. A main-thread Handler redraws the description once per second, appending
 * the reward from the manager's new-user progress. The button opens WithdrawDialog with mode 1.
 */
package calmevex.taskview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.tasks.LYGameTaskManager;

import calmevex.ui.WithdrawDialog;

/**
 * 首次提现卡片：每秒刷新限时福利倒计时，按钮打开新人提现
 */
public class FirstWithdrawalsView extends BaseTaskView {
    public Handler handler;

    public FirstWithdrawalsView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void initView() {
        super.initView();
        // This is assigned in initView(), which runs from the base constructor; the field has no
        // initializer, so the value survives.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Before an item is set, the tick only schedules the next one, so the loop starts
                // at once and keeps going.
                if (mainTaskItem != null) {
                    descView.setText(mainTaskItem.desc + " " + LYGameTaskManager.getInstance().getNewUserTaskProgress().reward);
                }
                // The handler schedules its own next message, so it ticks every 1000 ms after the
                // first message is sent.
                sendEmptyMessageDelayed(0, 1000);
            }
        };
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onAction() {
        WithdrawDialog.show(mContext, withdrawListener, 1);
    }
}
