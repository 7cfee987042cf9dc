/*
 * Offers the daily CPD wake-up task. The panel shows the task's name and count/max, taken from the
 * task manager's map. Pressing activate launches an installed app through ActionLauncher; only if
 * that launch reports success is the task committed and the reward popup shown. Every click
 * dismisses the dialog first, so the close button ends there.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.db.ActionLauncher;

/**
 * CPD 激活任务（task_cpd_wakeup）：打开一个已安装的广告应用，打开了才提交任务领奖励。
 */
public class CpdActiveDialog extends LYBaseDialog implements View.OnClickListener {
    public static CpdActiveDialog instance;
    public LYTaskInfo taskInfo;

    public CpdActiveDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cpd_active, null);
        // Looked up when the panel is built; a missing entry leaves the layout's default texts,
        // and the activate button then reports the task as done.
        taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(LYTaskInfo.task_cpd_wakeup);
        TextView nameView = view.findViewById(R.id.tv_task_name);
        TextView progressView = view.findViewById(R.id.tv_task_progress);
        if (taskInfo != null) {
            nameView.setText(taskInfo.task_name);
            progressView.setText(taskInfo.count + "/" + taskInfo.max);
        }
        view.findViewById(R.id.btn_active).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.btn_active) {
            return;
        }
        // A null task or a full count stops here: count 3 with max 3 shows the done toast, while
        // count 2 with max 3 goes on to the launch.
        if (taskInfo == null || taskInfo.count >= taskInfo.max) {
            LYToastUtils.show(mContext, "今日激活任务已完成");
            return;
        }
        if (!ActionLauncher.launch(mContext)) {
            LYToastUtils.show(mContext, "暂无可激活的应用");
            return;
        }
        // The id joins the current milliseconds and the user id, as cpd_active_<millis>_<user_id>,
        // so each successful launch commits under a new id.
        String taskId = "cpd_active_" + System.currentTimeMillis() + "_" + LYGameTaskManager.getInstance().getUserInfo().user_id;
        new LYTaskUtils(mContext).commitTask(LYTaskInfo.task_cpd_wakeup, taskId, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onTaskSucceed(int taskType, int reward) {
                LYGameTaskManager.getInstance().showRewardPopup(mContext, reward);
            }

            @Override
            public void onTaskFailed(int taskType, String message) {
                LYToastUtils.show(mContext, message);
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
