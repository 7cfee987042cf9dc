/*
 * Notifies of task count changes, and of an app install by package name.
 */
package com.jalbero.tasks.impl;

/**
 * 任务次数更新与应用安装通知
 */
public interface OnTaskCountUpdateCallBack {
    void update();

    void install(String packageName);
}
