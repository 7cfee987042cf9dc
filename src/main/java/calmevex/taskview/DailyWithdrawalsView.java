/*
 * Daily withdrawal card; its button opens WithdrawDialog with the shared withdrawListener and mode
 * 3.
 */
package calmevex.taskview;

import android.content.Context;

import calmevex.ui.WithdrawDialog;

/**
 * 每日提现卡片
 */
public class DailyWithdrawalsView extends BaseTaskView {

    public DailyWithdrawalsView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void onAction() {
        WithdrawDialog.show(mContext, withdrawListener, 3);
    }
}
