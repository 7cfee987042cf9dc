/*
 * Base for script call handlers, holding the game context, the call type and the script's JSON
 * that subclasses read in invoke(). checkNumber gates a task on its daily count.
 */
package org.cocos2dx.javascript.invoke.common;

import android.content.Context;

import com.jalbero.star.AppActivity;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 处理器基类：游戏页上下文、调用类型和脚本传来的json
 */
public abstract class CCCommonInvoke {
    public String TAG = getClass().getSimpleName();
    /**
     * Read by the field initializer when each handler is constructed, not when invoke runs.
     */
    public Context mContext = AppActivity.getContext();
    public int invokeType;
    public String invokeJson;

    public CCCommonInvoke() {
    }

    public CCCommonInvoke(int invokeType, String invokeJson) {
        this.invokeType = invokeType;
        this.invokeJson = invokeJson;
    }

    /**
     * 任务存在且今日次数未达上限
     */
    public boolean checkNumber(int taskId) {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
        // False for an unknown task id. For example, count 2 with max 3 passes, while count 3
        // fails.
        return taskInfo != null && taskInfo.count < taskInfo.max;
    }
}
