/*
 * Click handler that opens the video award dialog through the task manager singleton, using the
 * fragment's context. The clicked view is ignored.
 */
package calmevex.listener;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;

/**
 * 金蛋点击：砸金蛋（视频奖励弹窗）
 */
public class GoldenEggClickListener implements View.OnClickListener {
    public final LYTaskFragmentNew fragment;

    public GoldenEggClickListener(LYTaskFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LYGameTaskManager.getInstance().showVideoAwardDialog(LYTaskFragmentNew.accessContext(fragment));
    }
}
