/*
 * Click handler that asks the task manager singleton to open the bank with the fragment's context.
 * Which view was clicked does not matter.
 */
package calmevex.listener;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;

/**
 * 存钱罐点击：打开银行
 */
public class SavingPotClickListener implements View.OnClickListener {
    public final LYTaskFragmentNew fragment;

    public SavingPotClickListener(LYTaskFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LYGameTaskManager.getInstance().openBank(LYTaskFragmentNew.accessContext(fragment));
    }
}
