package com.jalbero.tasks.model;

import java.util.List;

/**
 * 现金任务（循环视频任务）信息
 */
public class LYVipTaskInfo {
    public String reward;
    public String ad_platform;
    public String ad_type;
    public int task_type;
    public int count;
    public int max;
    /**
     * Set on the client when this info stands for one entry of ext_task_info.
     */
    public boolean ext;
    public List<PlatformInfo> ext_task_info;

    public static class PlatformInfo {
        public String ad_type;
        public String ad_platform;
        public String reward;
        public int task_type;
        public int count;
    }
}
