/*
 * Withdrawal card for the cash task. Each redraw reloads the manager's cash-task data, and the
 * button passes that data to WithdrawDialog.showTask with mode 4.
 */
package calmevex.taskview;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYVipTaskInfo;

import calmevex.ui.WithdrawDialog;

/**
 * 现金任务提现卡片，没有现金任务数据时不显示
 */
public class VipWithdrawalsView extends BaseTaskView {
    public LYVipTaskInfo taskData;

    public VipWithdrawalsView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void updateView() {
        // taskData holds whatever the latest redraw loaded; it stays null until setMainTaskItem
        // first triggers a redraw.
        taskData = LYGameTaskManager.getInstance().getMoneyTaskInfo();
        super.updateView();
    }

    @Override
    public void onAction() {
        WithdrawDialog.showTask(mContext, withdrawListener, taskData, 4);
    }
}
