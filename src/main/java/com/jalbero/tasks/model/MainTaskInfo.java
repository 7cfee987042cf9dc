package com.jalbero.tasks.model;

import java.util.List;

/**
 * 主线任务面板：已提现总额和各任务卡片
 */
public class MainTaskInfo {
    public String total_cash;
    public List<MainTaskItem> items;

    public static class MainTaskItem {
        /**
         * 1 first withdrawal, 2 CPD task, 4 daily withdrawal, 5 money task, 6 VIP withdrawal.
         */
        public int type;
        public int task_type;
        public String title;
        public String desc;
        public String money;
        public int count;
        public int max;
    }
}
