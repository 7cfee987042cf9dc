/*
 * Plain fields for one new-user reward step: type, description and reward.
 */
package com.jalbero.tasks.model;

/**
 * 新手限时福利进度
 */
public class LYNewUserTaskProgress {
    public int type;
    public String desc;
    public String reward;
}
