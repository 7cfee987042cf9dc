/*
 * Handles a tapped daily task on the new task page. It first refreshes the fragment's coin texts,
 * then picks a screen by task type. The luck-draw type opens the lottery dialog, the CPD wakeup
 * type opens the activation dialog, and every other type opens the achievement screen with
 * argument 2. The context comes from the fragment through its access helper.
 */
package calmevex.listener;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;
import com.jalbero.tasks.maintask.LYDailyTasksView;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 新版任务页日常任务点击：抽奖打开抽奖，CPD 打开激活页，其余打开每日任务页
 */
public class DailyTaskCallback implements LYDailyTasksView.OnItemCallback {
    public final LYTaskFragmentNew fragment;

    public DailyTaskCallback(LYTaskFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTodo(int taskType) {
        LYTaskFragmentNew.accessUpdateCoinTexts(fragment);
        if (taskType == LYTaskInfo.task_luck_draw) {
            LYGameTaskManager.getInstance().showLotteryDialog(LYTaskFragmentNew.accessContext(fragment), null);
        } else if (taskType == LYTaskInfo.task_cpd_wakeup) {
            LYGameTaskManager.getInstance().showCpdActiveDialog(LYTaskFragmentNew.accessContext(fragment));
        } else {
            LYGameTaskManager.getInstance().showAchievement(LYTaskFragmentNew.accessContext(fragment), 2);
        }
    }
}
