package calmevex.taskview;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;

/**
 * CPD 体验任务卡片：按钮打开 CPD 激活页，应用装好后开始计时
 */
public class UpdateCpdTaskView extends BaseTaskView {
    public Chronometer chronometer;

    public UpdateCpdTaskView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void initView() {
        super.initView();
        chronometer = view.findViewById(R.id.chronometer);
    }

    @Override
    public void onAction() {
        LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
    }

    public void onInstalled(String packageName) {
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        updateView();
    }
}
