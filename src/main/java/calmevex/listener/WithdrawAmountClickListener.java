/*
 * Opens the withdraw screen through the task manager singleton, with the fragment's context and a
 * null second argument, no matter which amount row was clicked.
 */
package calmevex.listener;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragment;

/**
 * 任务页提现档位点击：打开提现页
 */
public class WithdrawAmountClickListener implements View.OnClickListener {
    public final LYTaskFragment fragment;

    public WithdrawAmountClickListener(LYTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LYGameTaskManager.getInstance().showWithdraw(LYTaskFragment.accessContext(fragment), null);
    }
}
