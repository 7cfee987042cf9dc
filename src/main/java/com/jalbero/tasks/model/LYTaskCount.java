/*
 * Plain snapshot of one task's progress: count against max, with reward and display fields.
 */
package com.jalbero.tasks.model;

/**
 * 任务次数快照
 */
public class LYTaskCount {
    public int task_type;
    public String task_name;
    public String task_desc;
    public String icon;
    public int count;
    public int max;
    public int reward;
}
