/*
 * Submits progress for achievement and daily tasks, and commits ordinary tasks for a coin reward.
 * The shared instance keeps the last selected task id in a field, so selecting a task and calling
 * commintTask must happen in one chain with no other selection in between. submitTask hashes a key
 * built from the task type, the current time and the user id, and passes the reward to the
 * callback that was set when the call began.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;

/**
 * 成就、每日任务的计数提交：getInstance().getTaskInfo(type).getPutTaskId(type).commintTask(context)
 */
public class LYTaskCommitUtils {
    private static LYTaskCommitUtils instance;
    public int taskId;
    public CommitCallback commitCallback;

    /**
     * 每种计数对应的成就或每日任务
     */
    public enum TaskType {
        /**
         * The PUT and GET video variants carry the same task id, so either one selects the same
         * task.
         */
        ACHIEVEMENT_LEVEL(LYTaskInfo.task_achievement_level),
        ACHIEVEMENT_LOTTERY(LYTaskInfo.task_achievement_luck_draw),
        DAILY_LOTTERY(LYTaskInfo.task_daily_luck_draw),
        PUT_DAILY_REWARDVIDEO(LYTaskInfo.task_daily_watch_video),
        GET_DAILY_REWARDVIDEO(LYTaskInfo.task_daily_watch_video),
        PUT_ACHIEVEMENT_REWARDVIDEO(LYTaskInfo.task_achievement_watch_video),
        GET_ACHIEVEMENT_REWARDVIDEO(LYTaskInfo.task_achievement_watch_video);

        public final int taskId;

        TaskType(int taskId) {
            this.taskId = taskId;
        }
    }

    public interface CommitCallback {
        void onCommitted(int result);
    }

    public static synchronized LYTaskCommitUtils getInstance() {
        if (instance == null) {
            instance = new LYTaskCommitUtils();
        }
        return instance;
    }

    public LYTaskCommitUtils getTaskInfo(TaskType type) {
        // Overwrites the shared selection; the last call made before commintTask decides which
        // task is committed.
        taskId = type.taskId;
        return this;
    }

    public LYTaskCommitUtils getPutTaskId(TaskType type) {
        // Behaves exactly like getTaskInfo.
        return getTaskInfo(type);
    }

    /**
     * 提交选中的任务一次，任务未下发时什么也不做
     */
    public void commintTask(Context context) {
        // Commits whatever taskId was last selected; before any selection the field holds 0.
        LYGameTaskManager.getInstance().commitAchievementTask(context, taskId);
    }

    public LYTaskCommitUtils setCommitCallback(CommitCallback callback) {
        commitCallback = callback;
        return this;
    }

    /**
     * 提交普通任务，成功后把奖励金币交给 CommitCallback
     */
    public void submitTask(Context context, int taskType) {
        // Copied so that a later setCommitCallback does not redirect this result.
        final CommitCallback callback = commitCallback;
        // Needs the manager's user info to be loaded. The time in milliseconds makes each key
        // differ: for example, type 3 at time 1000 for user 42 hashes the string task_3100042.
        String taskKey = LYMd5.md5("task_" + taskType + System.currentTimeMillis()
                + LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(context).commitTaskWithAmount(taskType, taskKey, 0, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onTaskSucceed(int type, int reward) {
                if (callback != null) {
                    callback.onCommitted(reward);
                }
            }

            @Override
            public void onTaskFailed(int type, String message) {
                // On failure the server message is shown as a toast and the callback is not
                // called.
                LYToastUtils.show(context, message);
            }
        });
    }
}
