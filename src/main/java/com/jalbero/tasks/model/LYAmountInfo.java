/*
 * Withdrawal amount option: id, money string and a selection flag.
 */
package com.jalbero.tasks.model;

/**
 * 提现金额档位
 */
public class LYAmountInfo {
    public int withdrawals_id;
    public String money;
    public boolean selected;
}
