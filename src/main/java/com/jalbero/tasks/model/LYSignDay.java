/*
 * One sign-in calendar day: day number, reward money, and whether it is signed.
 */
package com.jalbero.tasks.model;

/**
 * 签到日历里的一天
 */
public class LYSignDay {
    public int day;
    public String money;
    public boolean isSign;
}
