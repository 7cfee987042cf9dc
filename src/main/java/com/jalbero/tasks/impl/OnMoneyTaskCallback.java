/*
 * Money-task result: LYVipTaskInfo on success, or an error with no details.
 */
package com.jalbero.tasks.impl;

import com.jalbero.tasks.model.LYVipTaskInfo;

public interface OnMoneyTaskCallback {
    void onError();

    void onSucceed(LYVipTaskInfo vipTaskInfo);
}
