package com.jalbero.tasks.model;

import java.util.List;

/**
 * 七日签到组
 */
public class LYSignTaskGroup {
    /**
     * 0 not signed today, 1 signed today.
     */
    public int signStatus;
    /**
     * Days signed in the current cycle.
     */
    public int signDay;
    public List<LYSignTaskItem> list;

    public static class LYSignTaskItem {
        public int day;
        public String reward;
        /**
         * 签到前须完成的任务及次数
         */
        public int task_type;
        public int task_count;
    }
}
