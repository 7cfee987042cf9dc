/*
 * Base for the task cards. The constructor inflates the card through initView(), and the card
 * button sends every tap to onAction(), which subclasses override. setMainTaskItem() stores the
 * item and redraws it through updateView(), which also decides whether the button should carry the
 * guide animation. showGuideView() and release() share guideAnimator, so at most one breathing
 * animation runs per card. withdrawListener passes a finished withdrawal on to the OnCallback set
 * by setOnCallback(), if there is one.
 */
package calmevex.taskview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.MainTaskInfo;

import calmevex.listener.CompleteListener;

/**
 * 任务卡片基类：构造时调用 initView()，默认布局为一张带进度和按钮的卡片，由 setMainTaskItem 填充
 */
public abstract class BaseTaskView {
    public Context mContext;
    public LayoutInflater layoutInflater;
    public View view;
    public int viewType;
    /**
     * Drawable ids for the button background: bg_go while the task is unfinished, bg_end once it
     * is done. Subclasses pick between the same two.
     */
    public int bg_go = R.drawable.bg_go;
    public int bg_end = R.drawable.bg_end;
    /**
     * 任务还没完成（按钮为“去完成”）时为 true，LYMainTasksView 给第一张这样的卡片加引导动画
     */
    public boolean isShowGuide;
    public MainTaskInfo.MainTaskItem mainTaskItem;
    public OnCallback onCallback;
    public TextView titleView;
    public TextView descView;
    public TextView moneyView;
    public TextView progressText;
    public TextView actionView;
    public ProgressBar progressBar;
    /**
     * Null when no animation is running; release() cancels the animator and sets this back to
     * null.
     */
    public ObjectAnimator guideAnimator;

    /**
     * 提现完成后通知外层刷新
     */
    public CompleteListener withdrawListener = new CompleteListener() {
        @Override
        public void onComplete() {
            // With no callback set, a finished withdrawal is simply dropped.
            if (onCallback != null) {
                onCallback.withdrawalsSucceed();
            }
        }
    };

    public BaseTaskView(Context context) {
        // Cards built without a type get viewType 0.
        this(context, 0);
    }

    /**
     * initView() runs inside this constructor, so a subclass override runs before the subclass's
     * own field initializers. A field given an initializer in a subclass would overwrite whatever
     * initView() stored there, so subclasses assign their fields in initView() and give them no
     * initializer.
     */
    public BaseTaskView(Context context, int viewType) {
        mContext = context;
        this.viewType = viewType;
        layoutInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Hidden until setMainTaskItem gives the card an item; subclasses such as DailySignView
     * override this.
     */
    public boolean isShow() {
        return mainTaskItem != null;
    }

    public int getLayoutId() {
        return R.layout.ly_view_main_task_card;
    }

    public void initView() {
        // Inflated with no parent, so the card has no parent until a caller adds getTaskView() to
        // a layout.
        view = layoutInflater.inflate(getLayoutId(), null);
        titleView = view.findViewById(R.id.tv_task_title);
        descView = view.findViewById(R.id.tv_task_desc);
        moneyView = view.findViewById(R.id.tv_task_money);
        progressBar = view.findViewById(R.id.pb_task);
        progressText = view.findViewById(R.id.tv_task_progress);
        actionView = view.findViewById(R.id.btn_task);
        // Every tap goes through onAction(), so subclasses change what the button does by
        // overriding that method rather than by replacing this listener.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    /**
     * 卡片按钮
     */
    public void onAction() {
    }

    public void updateView() {
        // With no item the views keep their current text and progress.
        if (mainTaskItem == null) {
            return;
        }
        titleView.setText(mainTaskItem.title);
        descView.setText(mainTaskItem.desc);
        moneyView.setText(mainTaskItem.money + "元");
        // The max is set before the progress so the new count is not clamped to the previous max.
        // Example: count 3, max 5 shows "3/5" with the bar at 3 of 5.
        progressBar.setMax(mainTaskItem.max);
        progressBar.setProgress(mainTaskItem.count);
        progressText.setText(mainTaskItem.count + "/" + mainTaskItem.max);
        // A count of 3 with a max of 5 sets the guide flag and uses bg_go; 5/5 clears it and uses
        // bg_end.
        isShowGuide = mainTaskItem.count < mainTaskItem.max;
        actionView.setBackgroundResource(isShowGuide ? bg_go : bg_end);
    }

    /**
     * Tearing down a card only stops its guide animation.
     */
    public void destroy() {
        release();
    }

    public View getTaskView() {
        return view;
    }

    /**
     * Subclasses can override this to animate another view instead of the button.
     */
    public View getShowAnimView() {
        return actionView;
    }

    /**
     * 按钮呼吸缩放，提示用户点击
     */
    public void showGuideView() {
        // The old animator is cancelled first, because each one repeats forever; calling this
        // twice would otherwise leave two running.
        release();
        // Scales 1.0 → 1.1 → 1.0 on both axes every 800 ms and keeps repeating until release().
        guideAnimator = ObjectAnimator.ofPropertyValuesHolder(getShowAnimView(),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.0f));
        guideAnimator.setDuration(800);
        guideAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        guideAnimator.start();
    }

    public void setMainTaskItem(MainTaskInfo.MainTaskItem item) {
        mainTaskItem = item;
        updateView();
    }

    public void setOnCallback(OnCallback callback) {
        onCallback = callback;
    }

    public void release() {
        if (guideAnimator != null) {
            guideAnimator.cancel();
            guideAnimator = null;
        }
    }

    /**
     * withdrawalsSucceed() is reached through withdrawListener after any withdraw dialog opened by
     * a card completes.
     */
    public interface OnCallback {
        void withdrawalsSucceed();

        void updateGuideAnim();
    }
}
