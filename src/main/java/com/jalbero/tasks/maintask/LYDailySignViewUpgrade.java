/*
 * Adds nothing to DailySignView except passing 1 as the second constructor argument.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;

import calmevex.taskview.DailySignView;

/**
 * 新版任务页顶部的签到卡片
 */
public class LYDailySignViewUpgrade extends DailySignView {

    public LYDailySignViewUpgrade(Context context) {
        super(context, 1);
    }
}
