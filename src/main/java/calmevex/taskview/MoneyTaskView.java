/*
 * Cash-task card. initView() registers the card for task-count updates with the manager. update()
 * only sets needUpdate, and the button opens the cash-task dialog.
 */
package calmevex.taskview;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;

/**
 * 现金任务卡片：任务数变化时记下 needUpdate，由 LYMainTasksView 刷新
 */
public class MoneyTaskView extends BaseTaskView implements OnTaskCountUpdateCallBack {
    public boolean needUpdate;

    public MoneyTaskView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void initView() {
        super.initView();
        // This registers during construction, so every card made this way receives count updates
        // from then on.
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);
    }

    @Override
    public void onAction() {
        LYGameTaskManager.getInstance().showMoneyTaskDialog(mContext);
    }

    @Override
    public void update() {
        // Nothing is redrawn here; the change is only marked in needUpdate.
        needUpdate = true;
    }

    @Override
    public void install(String apk) {
    }
}
