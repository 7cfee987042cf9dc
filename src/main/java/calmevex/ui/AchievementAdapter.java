/*
 * Lists either the achievement tasks (type 1) or the daily extra tasks (any other type) from a
 * copy of the manager's task maps. Each row shows progress and a claim button. A tap requests the
 * reward under a freshly built id; success redraws the rows and shows the reward popup, and
 * failure shows the server's message.
 */
package calmevex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * type 1 列出成就任务，其余列出每日任务。完成（count >= max）且未领取的任务可领奖励。
 */
public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.TaskHolder> {
    public Context context;
    public List<LYTaskInfo> tasks = new ArrayList<>();

    public AchievementAdapter(Context context, int type) {
        this.context = context;
        setType(type);
    }

    public void setType(int type) {
        // The map values are copied into a new list in the map's iteration order. Later changes to
        // the manager's maps do not show until setType runs again.
        tasks = new ArrayList<>((type == 1 ? LYGameTaskManager.getInstance().getAchievementTaskMap()
                : LYGameTaskManager.getInstance().getExtraTaskMap()).values());
        notifyDataSetChanged();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.ly_item_achievement, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        LYTaskInfo task = tasks.get(position);
        holder.nameView.setText(task.task_name);
        holder.progressView.setText(task.count + "/" + task.max + "  +" + task.reward + "金币");
        boolean done = task.count >= task.max;
        // Example: status 0 with 5/5 shows "领取" and is enabled; 3/5 shows "未完成" and is disabled;
        // status 1 is disabled whatever the count.
        holder.receiveButton.setText(task.task_status == 1 ? "已领取" : done ? "领取" : "未完成");
        holder.receiveButton.setEnabled(done && task.task_status != 1);
        // The listener is set again on each bind, so a reused holder claims the task it shows now.
        holder.receiveButton.setOnClickListener(v -> receive(task));
    }

    public final void receive(LYTaskInfo task) {
        // The parts are joined with no separator: type 3, time T and user 42 give
        // "task_reward_3T42". This needs getUserInfo() to return a user.
        String taskId = "task_reward_" + task.task_type + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
        new LYTaskUtils(context).requestDailyReward(task.task_type, taskId, new LYTaskUtils.RewardCallback() {
            @Override
            public void onRewardSucceed(int coinReward) {
                // The list is not read again from the manager. Rows change only where
                // requestDailyReward has updated the same LYTaskInfo objects.
                notifyDataSetChanged();
                LYGameTaskManager.getInstance().showRewardPopup(context, coinReward);
            }

            @Override
            public void onRewardFailed(int taskType, String message) {
                LYToastUtils.show(context, message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public static class TaskHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView progressView;
        public TextView receiveButton;

        public TaskHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            progressView = view.findViewById(R.id.tv_progress);
            receiveButton = view.findViewById(R.id.btn_receive);
        }
    }
}
