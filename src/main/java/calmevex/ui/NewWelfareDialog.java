/*
 * Lists new-user tasks as plain text rows built once in customPanel from the task manager's list.
 * showBtn, read in onShow, decides whether the withdraw button appears. Both buttons dismiss the
 * dialog, and the withdraw button then opens the withdrawal screen. The static instance is cleared
 * on dismissal only if it still refers to this dialog.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 新人福利：列出新用户任务（getCreateTimeTaskList）的进度与奖励。showBtn 时显示去提现按钮。
 */
public class NewWelfareDialog extends LYBaseDialog implements View.OnClickListener {
    public static NewWelfareDialog instance;
    public boolean showBtn;
    public View withdrawButton;

    public NewWelfareDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_new_welfare, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        withdrawButton = view.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
        // The openers show this dialog only when the list is not empty.
        LinearLayout taskContainer = view.findViewById(R.id.ll_task_container);
        // Rows capture the counts at build time and are not updated while the dialog stays open; a
        // task with count 1, max 3 and reward 100 reads "name  1/3  +100金币".
        for (LYTaskInfo taskInfo : LYGameTaskManager.getInstance().getCreateTimeTaskList()) {
            TextView taskView = new TextView(mContext);
            taskView.setTextColor(0xFF333333);
            taskView.setText(taskInfo.task_name + "  " + taskInfo.count + "/" + taskInfo.max + "  +" + taskInfo.reward + "金币");
            taskContainer.addView(taskView);
        }
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        withdrawButton.setVisibility(showBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before acting, so the withdrawal screen opens with this dialog already
        // closing.
        dismiss();
        if (v.getId() == R.id.btn_withdraw) {
            LYGameTaskManager.getInstance().showWithdraw(mContext, null);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (instance == this) {
            instance = null;
        }
    }
}
