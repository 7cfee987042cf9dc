/*
 * Full-width dialog hosting LYDailyTasksView for task types 2, 12 and 10004, with itself as the
 * item callback. A to-do tap dismisses the dialog and routes by task type. Dismissal destroys the
 * task view and clears the static instance only while it still points here.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.maintask.LYDailyTasksView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表弹窗（设置页进入）：承载 LYDailyTasksView，任务同任务页（2、12、10004）。
 * “去完成”时关闭本弹窗并打开对应页面。
 */
public class TaskListDialog extends LYBaseDialog implements LYDailyTasksView.OnItemCallback {
    public static TaskListDialog instance;
    public Listener listener;
    public LYDailyTasksView dailyTasksView;

    public TaskListDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_task_list, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dailyTasksView = new LYDailyTasksView(mContext);
        // These are the types onTodo routes: 2 and 10004 have their own branches, and 12 falls
        // through to the daily task page.
        List<Integer> tasksList = new ArrayList<>();
        tasksList.add(2);
        tasksList.add(12);
        tasksList.add(10004);
        dailyTasksView.setTasksList(tasksList, this);
        ((ViewGroup) view.findViewById(R.id.ll_view_container)).addView(dailyTasksView.getTaskView());
        return view;
    }

    /**
     * 2 opens the lottery, 10004 the CPD active dialog, any other task the daily task page.
     */
    @Override
    public void onTodo(int taskType) {
        dismiss();
        // Example: type 12 matches neither test and reaches the last branch, which calls
        // showAchievement with 2.
        if (taskType == 2) {
            LYGameTaskManager.getInstance().showDailyLottery(mContext);
        } else if (taskType == 10004) {
            LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
        } else {
            LYGameTaskManager.getInstance().showAchievement(mContext, 2);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Pairs with the creation in customPanel, so each dialog owns its own task view.
        dailyTasksView.destroy();
        if (instance == this) {
            instance = null;
        }
    }

    public interface Listener {
    }
}
