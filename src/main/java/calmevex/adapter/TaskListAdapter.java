/*
 * Binds task rows into a caller-chosen layout, which must contain the four TextView ids used in
 * bind. The adapter has two modes: a normal list set by setTaskList, or a single exclusive task
 * set by setVipTask. While vipTask is non-null it wins: there is exactly one row and taskList is
 * ignored. Both setters trigger a full rebind.
 */
package calmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;

import java.util.ArrayList;
import java.util.List;


/**
 * 任务列表：任务名、说明、奖励、进度和按钮文字；专属任务（setVipTask）只有一行
 */
public class TaskListAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public int layoutId;
    public List<LYTaskInfo> taskList = new ArrayList<>();
    public LYVipTaskInfo vipTask;

    public TaskListAdapter(Context context, int layout) {
        mContext = context;
        layoutId = layout;
    }

    public void setTaskList(List<LYTaskInfo> list) {
        taskList = list;
        notifyDataSetChanged();
    }

    public void setVipTask(LYVipTaskInfo vipTaskInfo) {
        vipTask = vipTaskInfo;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        // The VIP row uses ad_platform as its name and passes null for the description and action
        // text.
        if (vipTask != null) {
            bind(v, vipTask.ad_platform, null, vipTask.reward, vipTask.count, vipTask.max, null);
        } else {
            LYTaskInfo info = taskList.get(position);
            bind(v, info.task_name, info.task_desc, String.valueOf(info.reward), info.count, info.max, info.action);
        }
    }

    /**
     * The name line combines the name and the progress, so count 2 and max 5 give "Watch (2/5)".
     * The reward is prefixed with "+".
     */
    private void bind(View v, String name, String desc, String reward, int count, int max, String action) {
        ((TextView) v.findViewById(R.id.tv_task_name)).setText(name + " (" + count + "/" + max + ")");
        ((TextView) v.findViewById(R.id.tv_task_desc)).setText(desc);
        ((TextView) v.findViewById(R.id.tv_task_reward)).setText("+" + reward);
        ((TextView) v.findViewById(R.id.tv_task_action)).setText(action);
    }

    @Override
    public int getItemCount() {
        // Setting vipTask back to null returns the adapter to list mode.
        return vipTask != null ? 1 : taskList.size();
    }
}
