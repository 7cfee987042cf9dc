package com.jalbero.star;

import android.app.Activity;
import android.os.Bundle;

import com.jalbero.tasks.fragment.LYTaskFragment;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;

/** A host app's activity showing the task page: the newer one when started with extra "new". */
public class TaskHost extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        getFragmentManager().beginTransaction().add(android.R.id.content,
                getIntent().hasExtra("new") ? new LYTaskFragmentNew() : new LYTaskFragment()).commitNow();
    }
}
