/*
 * Plain fields for one in-game withdrawal option, with no methods or defaults.
 */
package com.jalbero.tasks.model;

import java.util.List;

/**
 * 游戏内提现档位
 */
public class LYGameAmountInfo {
    public int withdrawals_id;
    public String money;
    public int is_special;
    public int max;
    public int videoCoinNeed;
    public List<Integer> videoCoin;
}
