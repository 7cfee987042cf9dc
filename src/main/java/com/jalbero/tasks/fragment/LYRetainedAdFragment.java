/*
 * Lists the apps recorded in the third_wake_ad table and lets the user claim a reward by opening
 * each app on install days 1, 2, 3 and 7. loadData builds the list in doInBackground, then
 * replaces items and refreshes the adapter in onFinish, or shows the retry page in onError. Each
 * row's button depends on the install state, the four done flags and the whole days since install.
 * A claim or reinstall records pendingItem before handing off to TaskCallbackListener or
 * installHandler.
 */
package com.jalbero.tasks.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.model.LYRetainedAdInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calmevex.db.ActionLauncher;
import calmevex.helper.TaskStateHelper;
import calmevex.listener.ApkInstallHandler;
import calmevex.listener.RetainedAdClickListener;
import calmevex.listener.TaskCallbackListener;

/**
 * 挽留任务页：列出经广告安装的应用（third_wake_ad 表），安装后第1、2、3、7天打开应用各领一次奖励
 * （任务 23、24、25、26）；应用已卸载而安装包还在时可重新安装。
 */
public class LYRetainedAdFragment extends LYBaseFragment {
    /**
     * TASK_TYPES[i] is the task committed for day TASK_DAYS[i], and both arrays line up with the
     * four flags from doneFlags, so all three must keep the same order and length.
     */
    public static final int[] TASK_TYPES = {LYTaskInfo.task_retained_1, LYTaskInfo.task_retained_2, LYTaskInfo.task_retained_3, LYTaskInfo.task_retained_7};
    public static final int[] TASK_DAYS = {1, 2, 3, 7};

    public View rootView;
    public View loadingView;
    public View errorView;
    public RecyclerView recyclerView;
    public RetainedAdAdapter adapter;
    public List<LYRetainedAdInfo> items = new ArrayList<>();
    /**
     * 正在领奖或安装的应用及任务类型，-1 表示没有
     */
    public LYRetainedAdInfo pendingItem;
    /**
     * claim sets this together with pendingItem; the reinstall click sets only pendingItem and
     * leaves this value unchanged.
     */
    public int pendingTaskType = -1;
    public ProgressDialog progressDialog;
    public ApkInstallHandler installHandler;

    // 供外部回调类访问
    public static Context accessContext(LYRetainedAdFragment fragment) {
        return fragment.mContext;
    }

    public static Activity accessActivity(LYRetainedAdFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ly_fragment_retained_ad, container, false);
        loadingView = rootView.findViewById(R.id.loading_progressbar);
        errorView = rootView.findViewById(R.id.ll_error_page_layout);
        errorView.findViewById(R.id.btn_retry).setOnClickListener(new RetainedAdClickListener(this));
        recyclerView = rootView.findViewById(R.id.rv_retained_ad);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RetainedAdAdapter();
        recyclerView.setAdapter(adapter);
        installHandler = new ApkInstallHandler(this);
        // The first load starts here; onFinish or onError then hides the loading view.
        loadData();
        return rootView;
    }

    /**
     * 后台读表和各应用的安装状态，完成后显示列表，出错显示重试页
     */
    public void loadData() {
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() {
                List<LYRetainedAdInfo> list = new ArrayList<>();
                PackageManager pm = mContext.getPackageManager();
                SQLiteDatabase database = ActionLauncher.openDatabase(mContext);
                // Newest installs come first, ordered by installTime descending.
                Cursor cursor = database.rawQuery("select packageName,installTime from third_wake_ad order by installTime desc", null);
                try {
                    while (cursor.moveToNext()) {
                        LYRetainedAdInfo item = new LYRetainedAdInfo();
                        item.packageName = cursor.getString(0);
                        item.installTime = cursor.getLong(1);
                        // The package name is the label for apps the package manager cannot find.
                        item.appName = item.packageName;
                        try {
                            // Found means installed, and the label and source APK path come from
                            // ApplicationInfo; NameNotFoundException leaves installed false.
                            ApplicationInfo info = pm.getApplicationInfo(item.packageName, 0);
                            item.installed = true;
                            item.appName = String.valueOf(pm.getApplicationLabel(info));
                            item.apkPath = info.sourceDir;
                        } catch (PackageManager.NameNotFoundException e) {
                            item.installed = false;
                        }
                        // Stored claim state is read for every row, but only installed apps also
                        // go through updateTaskState.
                        TaskStateHelper.readTaskState(mContext, item);
                        if (item.installed) {
                            TaskStateHelper.updateTaskState(mContext, item);
                        }
                        list.add(item);
                    }
                } finally {
                    // The finally block closes the cursor and database even when reading a row
                    // throws.
                    cursor.close();
                    database.close();
                }
                return list;
            }

            @Override
            public void onFinish(Object result) {
                // The list is replaced rather than merged, so a retry rebuilds every row.
                items = (List<LYRetainedAdInfo>) result;
                loadingView.setVisibility(View.GONE);
                // Hiding errorView here clears a retry page left by an earlier failed load.
                errorView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The order is day 1, 2, 3, 7, matching TASK_DAYS and TASK_TYPES index for index.
     */
    public static boolean[] doneFlags(LYRetainedAdInfo.TaskState state) {
        return new boolean[]{state.firstTaskDone, state.secondTaskDone, state.thirdTaskDone, state.fourthTaskDone};
    }

    /**
     * 打开应用并提交该天的留存任务，结果交给 TaskCallbackListener
     */
    public void claim(LYRetainedAdInfo item, int taskType) {
        // Recorded before the app is opened and the task committed; the next claim overwrites both
        // fields.
        pendingItem = item;
        pendingTaskType = taskType;
        // The app is opened first, and the commit below is sent without waiting for it.
        LYPackageUtils.openApp(mContext, item.packageName);
        // The id hashes package, task type and user id, so one user gets the same id for an app
        // and day on every click, e.g. for the string retained_com.x_23_100.
        String taskId = LYMd5.md5("retained_" + item.packageName + "_" + taskType + "_" + LYGameTaskManager.getInstance().getUserInfo().user_id);
        // A new LYTaskUtils is made for each claim, and its outcome goes to a TaskCallbackListener
        // built on this fragment.
        new LYTaskUtils(mContext).commitTask(taskType, taskId, new TaskCallbackListener(this));
    }

    public class RetainedAdAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.ly_item_retained_ad, parent, false);
            // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract; child views
            // are looked up by id on each bind.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LYRetainedAdInfo item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).setText(item.appName);
            TextView stateView = holder.itemView.findViewById(R.id.tv_task_state);
            TextView button = holder.itemView.findViewById(R.id.btn_retained);
            boolean[] done = doneFlags(item.taskState);
            StringBuilder state = new StringBuilder();
            // next becomes the index of the first unclaimed day, or stays -1 when all four are
            // done; e.g. flags true, false, true, false give next = 1, which is day 2.
            int next = -1;
            for (int i = 0; i < TASK_DAYS.length; i++) {
                // Builds text such as 第1天✓ 第2天, with a tick for each claimed day.
                state.append("第").append(TASK_DAYS[i]).append("天").append(done[i] ? "✓ " : "  ");
                if (next == -1 && !done[i]) {
                    next = i;
                }
            }
            stateView.setText(state);
            // Whole days since install, measured against getWebTime and truncated; e.g. 36 hours
            // after installTime gives 1.
            long days = (LYGameTaskManager.getWebTime() - item.installTime) / (24 * 60 * 60 * 1000L);
            // Rows are recycled, so the listener and enabled state are reset before each branch
            // sets its own.
            button.setOnClickListener(null);
            button.setEnabled(false);
            // Uninstalled rows never offer a claim; they offer reinstall only when the APK file at
            // apkPath still exists.
            if (!item.installed) {
                boolean hasApk = item.apkPath != null && new File(item.apkPath).exists();
                button.setText(hasApk ? "重新安装" : "未安装");
                if (hasApk) {
                    button.setEnabled(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pendingItem = item;
                            // Reinstall is posted to installHandler as message 0, with pendingItem
                            // set just above.
                            installHandler.sendEmptyMessage(0);
                        }
                    });
                }
            } else if (next == -1) {
                button.setText("已完成");
            } else if (days < TASK_DAYS[next]) {
                button.setText("第" + TASK_DAYS[next] + "天再来");
            } else {
                // Only the earliest unclaimed day is offered, even when later days are also due;
                // e.g. at days = 8 with day 2 unclaimed, the button claims day 2.
                final int taskType = TASK_TYPES[next];
                button.setText("打开领奖");
                button.setEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claim(item, taskType);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
