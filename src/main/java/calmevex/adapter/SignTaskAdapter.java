/*
 * Shows at most one row: the task tied to the current sign-in item and its progress. setSignItem
 * looks the task up by task_type in the task manager's task map, computes taskFinished and
 * rebinds. Until setSignItem is called the list is empty.
 */
package calmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 今日签到任务：签到日关联的任务及其进度，完成后 taskFinished 为 true 才能签到
 */
public class SignTaskAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public LYSignTaskGroup.LYSignTaskItem signItem;
    public LYTaskInfo taskInfo;
    public boolean taskFinished;

    public SignTaskAdapter(Context context) {
        mContext = context;
    }

    public void setSignItem(LYSignTaskGroup.LYSignTaskItem item) {
        signItem = item;
        // This can yield null when no task of that type is known, and then taskFinished stays
        // false.
        taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(item.task_type);
        // The item must be non-null because its fields are read here and on bind.
        taskFinished = taskInfo != null && taskInfo.count >= item.task_count;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ly_item_sign_task, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress is capped at the target: a count of 5 with task_count 3 shows "3/3". With no
        // task info it shows "0/3".
        int count = taskInfo == null ? 0 : Math.min(taskInfo.count, signItem.task_count);
        ((TextView) holder.itemView.findViewById(R.id.tv_sign_task_name)).setText(taskInfo == null ? "" : taskInfo.task_name);
        ((TextView) holder.itemView.findViewById(R.id.tv_sign_task_progress)).setText(count + "/" + signItem.task_count);
    }

    @Override
    public int getItemCount() {
        return signItem == null ? 0 : 1;
    }
}
