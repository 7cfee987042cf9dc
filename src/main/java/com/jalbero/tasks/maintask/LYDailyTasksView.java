/*
 * Shows a vertical list of task rows built from the task map held by LYGameTaskManager, with an ad
 * area above and a "more" entry. initView inflates the layout, creates the adapter, does a first
 * refresh and registers this view for task count updates. destroy closes the ad and removes that
 * registration, so the two calls must be paired. setTasksList decides which tasks appear and in
 * what order, while updateView only reloads the map and redraws the rows. A tap on a row's button
 * is passed to the OnItemCallback as that row's task type.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calmevex.taskview.BaseTaskView;

public class LYDailyTasksView extends BaseTaskView implements OnTaskCountUpdateCallBack {

    /**
     * Rows shown by the adapter, in the order set by setTasksList; updateView does not rebuild
     * this list.
     */
    public ArrayList<LYTaskInfo> taskLists = new ArrayList<LYTaskInfo>();
    /**
     * Keyed by task type and refilled from LYGameTaskManager on each updateMaps call; setTasksList
     * uses it as the lookup when building taskLists.
     */
    public HashMap<Integer, LYTaskInfo> taskInfoMaps = new HashMap<Integer, LYTaskInfo>();
    public DailyTaskAdapter dailyTaskAdapter;
    public RecyclerView rv_daily_tasks;
    public ViewGroup ad_container;
    public DownloadAdUtils downloadAdUtils;
    /**
     * Receives the task type of a tapped row; while it is null, taps do nothing.
     */
    public OnItemCallback mItemCallback;
    public LinearLayout ll_task_more;

    public LYDailyTasksView(Context context) {
        super(context, 1);
    }

    @Override
    public boolean isShow() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // A viewType of 1 selects the newer panel layout; any other value uses the older one.
        return viewType == 1 ? R.layout.ly_view_daily_tasks_new : R.layout.ly_view_daily_tasks;
    }

    @Override
    public void initView() {
        view = layoutInflater.inflate(getLayoutId(), null);
        ad_container = view.findViewById(R.id.ad_container);
        rv_daily_tasks = view.findViewById(R.id.rv_daily_tasks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_daily_tasks.setLayoutManager(layoutManager);
        // The adapter must exist before updateView runs just below, because updateView calls
        // notifyDataSetChanged on it.
        dailyTaskAdapter = new DailyTaskAdapter();
        rv_daily_tasks.setAdapter(dailyTaskAdapter);
        updateView();
        // Registered here and removed again in destroy.
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);

        ll_task_more = (LinearLayout) view.findViewById(R.id.ll_task_more);
        ll_task_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.getInstance().showAchievement(mContext, 1);
            }
        });

    }

    /**
     * Rebuilds the rows from taskTypes in the given order and skips types missing from the
     * manager's map; a type listed twice gives two rows. For example, types [3, 1, 9] with a map
     * holding 1 and 3 give a row for 3 and then a row for 1.
     */
    public void setTasksList(List<Integer> taskTypes, OnItemCallback itemCallback) {
        mItemCallback = itemCallback;
        updateMaps();
        taskLists.clear();
        for (Integer taskType : taskTypes) {
            if (taskInfoMaps.containsKey(taskType)) {
                taskLists.add(taskInfoMaps.get(taskType));
            }
        }
        updateMaps();
        dailyTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Refills the existing map in place rather than replacing it; the null branch covers the
     * public field having been set to null.
     */
    private void updateMaps() {
        if (taskInfoMaps == null) {
            taskInfoMaps = new HashMap<Integer, LYTaskInfo>();
        } else {
            taskInfoMaps.clear();
        }
        taskInfoMaps.putAll(LYGameTaskManager.getInstance().getTaskInfoMaps());
    }

    @Override
    public void update() {
        updateView();
    }

    /**
     * 更新布局
     */
    @Override
    public void updateView() {
        // Reloads the map but keeps taskLists as it is, so the rows show whatever the stored task
        // objects now hold.
        updateMaps();
        updateMaps();
        dailyTaskAdapter.notifyDataSetChanged();
        loadShanHuAd();
    }

    @Override
    public void install(String apk) {

    }

    public class DailyTaskAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout follows the outer view's viewType, not the adapter's viewType
            // parameter, which hides it here: 0 uses the older row and any other value the newer
            // one.
            View v = LayoutInflater.from(mContext).inflate(LYDailyTasksView.this.viewType==0 ? R.layout.ly_item_main_task : R.layout.ly_item_main_task_new, parent, false);
            return new DailyTaskAdapter.TaskViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.rewardView.setVisibility(View.VISIBLE);
            LYTaskInfo lyTaskInfo = taskLists.get(position);
            taskViewHolder.titleView.setText(lyTaskInfo.task_name + "");
            // Task type 10004 shows max with the video coin icon; other types show reward times
            // max, e.g. reward 5 and max 3 give " +15".
            if (lyTaskInfo.task_type == 10004) {
                taskViewHolder.rewardView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_coin,0,0,0);
                taskViewHolder.rewardView.setText( " +" + lyTaskInfo.max);
            }else {
                taskViewHolder.rewardView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_coin,0,0,0);
                taskViewHolder.rewardView.setText( " +" + (lyTaskInfo.reward * lyTaskInfo.max));
            }


            // The row layout may lack item_desc, in which case findViewById left this null and the
            // description is skipped.
            if (taskViewHolder.descView != null) {
                if (!TextUtils.isEmpty(lyTaskInfo.task_desc)) {
                    taskViewHolder.descView.setText(lyTaskInfo.task_desc);
                    taskViewHolder.descView.setVisibility(View.VISIBLE);
                } else {
                    taskViewHolder.descView.setVisibility(View.GONE);
                }
            }
            // The bar and the text both show count against max, e.g. count 2 and max 5 show "2/5"
            // with the bar at 40%.
            taskViewHolder.progressBar.setMax(lyTaskInfo.max);
            taskViewHolder.progressBar.setProgress(lyTaskInfo.count);
            taskViewHolder.taskInfoView.setText( lyTaskInfo.count + "/" + lyTaskInfo.max);
            // The button shows the end image and is disabled when task_status is 1 or count equals
            // max; otherwise it shows the go image and is enabled.
            if (lyTaskInfo.task_status == 1) {
                taskViewHolder.clickView.setImageResource(bg_end);
                taskViewHolder.clickView.setEnabled(false);
            } else {
                if (lyTaskInfo.max == lyTaskInfo.count) {
                    taskViewHolder.clickView.setImageResource(bg_end);
                    taskViewHolder.clickView.setEnabled(false);
                } else {
                    taskViewHolder.clickView.setImageResource(bg_go);
                    taskViewHolder.clickView.setEnabled(true);
                }
            }
            // A new listener is set on each bind so it carries this row's task; a disabled button
            // does not deliver clicks to it.
            taskViewHolder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemCallback != null) {
                        mItemCallback.onTodo(lyTaskInfo.task_type);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return taskLists.size();
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView descView;
            public TextView rewardView;
            public ProgressBar progressBar;
            public ImageView clickView;
            public TextView taskInfoView;

            public TaskViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                descView = (TextView) itemView.findViewById(R.id.item_desc);
                rewardView = (TextView) itemView.findViewById(R.id.item_reward);
                progressBar = (ProgressBar) itemView.findViewById(R.id.item_progress);
                clickView = (ImageView) itemView.findViewById(R.id.item_click);
                taskInfoView = (TextView) itemView.findViewById(R.id.tv_task_info);

            }
        }
    }

    /**
     * Implemented by the host to act on a tapped task, given its task_type.
     */
    public interface OnItemCallback {
        public void onTodo(int taskType);
    }

    /**
     * The DownloadAdUtils instance is created on first use and kept; destroy closes it but leaves
     * the field set, so a later call reuses that same instance.
     */
    private void loadShanHuAd() {
        if (downloadAdUtils == null) {
            downloadAdUtils = new DownloadAdUtils(mContext);
        }
        downloadAdUtils.loadAd(ad_container);
    }

    @Override
    public void destroy() {
        if (downloadAdUtils != null) {
            downloadAdUtils.close();
        }
        LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(this);
    }
}
