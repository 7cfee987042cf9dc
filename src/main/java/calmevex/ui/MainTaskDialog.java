/*
 * Full-width dialog that places LYMainTasksView's view in its container and shows a close icon
 * only when needClose is set. needClose is read in onShow, so it must be set before show().
 * Dismissal destroys the task view and clears instance if it still points here.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.maintask.LYMainTasksView;

/**
 * 主任务面板：承载 LYMainTasksView（提现任务卡片）。needClose 时显示关闭按钮，否则只能按返回键或
 * 点面板外关闭。
 */
public class MainTaskDialog extends LYBaseDialog {
    public static MainTaskDialog instance;
    public boolean needClose;
    public View closeView;
    public LYMainTasksView mainTasksView;

    public MainTaskDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_main_task, null);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Created once per dialog and destroyed in onDismissed.
        mainTasksView = new LYMainTasksView(mContext);
        ((ViewGroup) view.findViewById(R.id.ll_view_container)).addView(mainTasksView.getTaskView());
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // needClose is read at each show; changing it later has no effect until the next show.
        closeView.setVisibility(needClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Pairs with the creation in customPanel; the task view belongs to this dialog alone.
        mainTasksView.destroy();
        if (instance == this) {
            instance = null;
        }
    }
}
