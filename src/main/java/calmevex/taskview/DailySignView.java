/*
 * Sign-in card that is always shown. It ignores the task item and draws progress out of 7 from the
 * manager's shared sign-in group. The button opens the sign-in dialog.
 */
package calmevex.taskview;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYSignTaskGroup;

/**
 * 每日签到卡片：显示本轮已签天数，按钮打开签到弹窗
 */
public class DailySignView extends BaseTaskView {

    public DailySignView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setText("每日签到");
        // This runs from the base constructor, so the card already shows the current week before
        // any item is set.
        refresh();
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public void updateView() {
        LYSignTaskGroup group = LYGameTaskManager.getInstance().signTaskGroup;
        // Days signed this week, as the sign-in dialog counts them: 14 signed today gives 7.
        int day = group == null ? 0 : group.signStatus == 1 ? (group.signDay - 1) % 7 + 1 : group.signDay % 7;
        progressBar.setMax(7);
        progressBar.setProgress(day);
        progressText.setText(day + "/7");
        boolean signed = group != null && group.signStatus == 1;
        descView.setText(signed ? "今日已签到" : "今日未签到");
        // The button colours are the reverse of the "done" logic in the base class: bg_end once
        // today is signed.
        actionView.setBackgroundResource(signed ? bg_end : bg_go);
    }

    public void refresh() {
        updateView();
    }

    @Override
    public void onAction() {
        LYGameTaskManager.getInstance().showDailySignDialog(mContext);
    }
}
