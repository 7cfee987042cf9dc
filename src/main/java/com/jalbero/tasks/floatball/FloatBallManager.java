/*
 * Adds a 56dp ball image at the right-centre edge of a given container; tapping it commits a task
 * through LYGameTaskManager. Each show first removes any ball this manager added earlier, so one
 * manager keeps at most one ball on screen.
 */
package com.jalbero.tasks.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 页面上的悬浮球，点击后看激励视频完成对应任务
 */
public class FloatBallManager {
    public Activity activity;
    public ImageView ballView;

    public FloatBallManager(Activity activity) {
        this.activity = activity;
    }

    public void show(ViewGroup parent) {
        show(parent, LYTaskInfo.task_floatball);
    }

    /**
     * @param type 点击悬浮球时提交的任务
     */
    public void show(ViewGroup parent, final int type) {
        hide();
        ballView = new ImageView(activity);
        ballView.setId(R.id.ly_float_ball);
        ballView.setImageResource(R.drawable.ly_float_ball);
        int size = LYDeviceUtils.dip2px(activity, 56);
        // FrameLayout params: the gravity only takes effect when the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit is fired with true and no listener, so nothing here reacts to the
                // result.
                LYGameTaskManager.getInstance().commitTask(activity, type, true, null);
            }
        });
        parent.addView(ballView, params);
    }

    public void hide() {
        // Works whether or not the ball is attached; ballView stays null until the next show.
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        ballView = null;
    }
}
