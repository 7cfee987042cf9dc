/*
 * Builds a two-entry map of fixed title and content text on how levels affect withdrawals.
 */
package calmevex.ui;

import java.util.HashMap;

public class LevelWithdrawMap extends HashMap<String,String> {
    public LevelWithdrawMap(LevelRules levelRules){
        put("title","二、等级对提现有什么影响？");
        put("content","不同的等级提现次数有所不同，钻石用户更能获得额外提现权益");
    }
}
