/*
 * Row data for the retained-ad list: package, label, install time, install state and claim flags.
 */
package com.jalbero.tasks.model;

/**
 * 挽留任务里的一个广告应用（来自 third_wake_ad 表）
 */
public class LYRetainedAdInfo {
    public String packageName;
    public String appName;
    /**
     * 安装包路径，应用卸载后用它重新安装
     */
    public String apkPath;
    public long installTime;
    public boolean installed;
    /**
     * The list reads this for every row it binds, so it must be set before the row is shown.
     */
    public TaskState taskState;

    /**
     * 安装后第1、2、3、7天打开应用的任务是否已领奖
     */
    public static class TaskState {
        public boolean firstTaskDone;
        public boolean secondTaskDone;
        public boolean thirdTaskDone;
        public boolean fourthTaskDone;
    }
}
