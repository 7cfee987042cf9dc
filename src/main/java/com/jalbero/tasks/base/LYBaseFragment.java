/*
 * Base fragment that stores the attach-time Context and host Activity in public fields for
 * subclasses, and keeps the concrete subclass's simple name in mTag.
 */
package com.jalbero.tasks.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 任务页面基类，attach 时记下 Context 和 Activity
 */
public abstract class LYBaseFragment extends Fragment {
    public String mTag = getClass().getSimpleName();
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }
}
