/*
 * Adds one task fragment to the content view in onCreate and commits it with commitNow, so its
 * views exist as soon as the activity's setup returns.
 */
package com.jalbero.star;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;
import com.jalbero.tasks.fragment.LYTaskFragment;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;

/** A host app's activity showing a task page: extra "page" is "new", "retained" or none. */
public class TaskHost extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // String.valueOf turns a missing extra into "null", so equals cannot throw and the default
        // LYTaskFragment is chosen.
        String page = String.valueOf(getIntent().getStringExtra("page"));
        Fragment fragment = page.equals("new") ? new LYTaskFragmentNew()
                : page.equals("retained") ? new LYRetainedAdFragment() : new LYTaskFragment();
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
