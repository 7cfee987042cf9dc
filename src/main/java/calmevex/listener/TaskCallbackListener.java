/*
 * Completes a task started from the retained page. The fragment's pendingTaskType selects which of
 * the pending item's four task flags to set; the updated state is then saved through
 * TaskStateHelper, the list adapter is refreshed and the coin reward is shown. Both outcomes clear
 * pendingItem and reset pendingTaskType to -1, so the fragment must set both before starting a
 * task.
 */
package calmevex.listener;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.helper.TaskStateHelper;
import calmevex.ui.TaskRewardHelper;

/**
 * 挽留-任务回调监听器
 */
public class TaskCallbackListener implements LYTaskUtils.TaskCommitCallback {
    public final LYRetainedAdFragment fragment;
    public TaskCallbackListener(LYRetainedAdFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onTaskSucceed(int type, int coin) {
        //任务完成时标记对应状态
        int taskType = fragment.pendingTaskType;
        // Types 23 to 26 map in order to the first through fourth flags. Any other type sets no
        // flag but still saves the state and shows the reward.
        if (taskType == 23) {
            fragment.pendingItem.taskState.firstTaskDone = true;
        } else if (taskType == 24) {
            fragment.pendingItem.taskState.secondTaskDone = true;
        } else if (taskType == 25) {
            fragment.pendingItem.taskState.thirdTaskDone = true;
        } else if (taskType == 26) {
            fragment.pendingItem.taskState.fourthTaskDone = true;
        }
        //刷新任务列表
        TaskStateHelper.updateTaskState(LYRetainedAdFragment.accessContext(fragment), fragment.pendingItem);
        fragment.adapter.notifyDataSetChanged();

        TaskRewardHelper.showReward(LYRetainedAdFragment.accessActivity(fragment), coin);
        // Cleared last because the steps above still read pendingItem.
        fragment.pendingItem = null;
        fragment.pendingTaskType = -1;
    }

    @Override
    public void onTaskFailed(int code, String msg) {
        LYToastUtils.show(LYRetainedAdFragment.accessContext(fragment), msg);
        fragment.pendingItem = null;
        fragment.pendingTaskType = -1;
    }
}
