/*
 * Builds a two-entry map of fixed title and content text describing the level tiers.
 */
package calmevex.ui;

import java.util.HashMap;

public class LevelIntroMap extends HashMap<String,String> {
    public LevelIntroMap(LevelRules levelRules){
        put("title","一、等级分为哪些？");
        put("content","目前分为四个等级：青铜、白银、黄金、钻石，等级越高可获得的奖励越多。");
    }
}
