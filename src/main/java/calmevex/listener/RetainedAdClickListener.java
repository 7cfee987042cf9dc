/*
 * Retry handler for the retained page: each click shows the loading view, hides the error view and
 * asks the fragment to load its data again.
 */
package calmevex.listener;

import android.view.View;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;

/**
 * 挽留页重新加载点击监听器
 */
public class RetainedAdClickListener implements View.OnClickListener{
    public final LYRetainedAdFragment fragment;
    public RetainedAdClickListener(LYRetainedAdFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.GONE);
        fragment.loadData();
    }
}
