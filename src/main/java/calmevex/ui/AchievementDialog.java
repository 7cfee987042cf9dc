/*
 * Task dialog with an achievement tab and a daily tab that share one RecyclerView. A tab tap marks
 * the chosen tab, switches the shared adapter's type and sets it on the list again. The close
 * button dismisses the dialog, which clears the static instance.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * 成就 / 每日任务，两个页签共用一个列表。showAchievement 先放入 pageView.adapter，show 后点开对应页签。
 */
public class AchievementDialog extends LYBaseDialog implements View.OnClickListener {
    public static AchievementDialog instance;
    public PageView pageView;
    public TextView achievementTab;
    public TextView dailyTab;

    public AchievementDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_achievement, null);
        // A new PageView is made each time the panel is built, and its adapter stays null here. It
        // must be assigned before any tab is tapped, or setType fails.
        pageView = new PageView();
        pageView.listView = view.findViewById(R.id.rv_tasks);
        pageView.listView.setLayoutManager(new LinearLayoutManager(mContext));
        achievementTab = view.findViewById(R.id.tab_achievement);
        dailyTab = view.findViewById(R.id.tab_daily);
        achievementTab.setOnClickListener(this);
        dailyTab.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only close and the two tabs have this listener, so any other click here is a tab.
        if (v.getId() == R.id.close) {
            dismiss();
            return;
        }
        boolean achievement = v.getId() == R.id.tab_achievement;
        achievementTab.setSelected(achievement);
        dailyTab.setSelected(!achievement);
        // The achievement tab maps to type 1 and the daily tab to 2; the adapter treats any value
        // other than 1 as daily.
        pageView.adapter.setType(achievement ? 1 : 2);
        pageView.listView.setAdapter(pageView.adapter);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }

    /**
     * 列表和它的 adapter。
     */
    public static class PageView {
        public RecyclerView listView;
        public AchievementAdapter adapter;
    }
}
