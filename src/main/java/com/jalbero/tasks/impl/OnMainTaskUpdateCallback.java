/*
 * Main-task panel result: MainTaskInfo on success, or an error with no details.
 */
package com.jalbero.tasks.impl;

import com.jalbero.tasks.model.MainTaskInfo;

public interface OnMainTaskUpdateCallback {
    void onError();

    void onSucceed(MainTaskInfo mainTaskInfo);
}
