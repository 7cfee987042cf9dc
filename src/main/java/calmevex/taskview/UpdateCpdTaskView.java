/*
 * CPD trial card. The button opens the activation page. updateView() copies the local task count
 * into the item before the base class draws it. onInstalled() starts a timer from zero.
 */
package calmevex.taskview;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * CPD 体验任务卡片：按钮打开 CPD 激活页，应用装好后开始计时；进度取卡片所带任务的本地次数，激活后即更新
 */
public class UpdateCpdTaskView extends BaseTaskView {
    public Chronometer chronometer;

    public UpdateCpdTaskView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void initView() {
        super.initView();
        // This needs R.id.chronometer in the default card layout; if the view is not there,
        // onInstalled would fail.
        chronometer = view.findViewById(R.id.chronometer);
    }

    @Override
    public void onAction() {
        LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
    }

    @Override
    public void updateView() {
        // The local task info is looked up by the item's task_type. Without an item or a match,
        // the item keeps its own count.
        LYTaskInfo taskInfo = mainTaskItem == null ? null : LYGameTaskManager.getInstance().getTaskInfoMaps().get(mainTaskItem.task_type);
        if (taskInfo != null) {
            mainTaskItem.count = taskInfo.count;
        }
        super.updateView();
    }

    public void onInstalled(String packageName) {
        chronometer.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsed time makes the timer show the time since
        // install.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        updateView();
    }
}
