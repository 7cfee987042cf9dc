// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final String name;
    private final float amount;

    public RewardItem(String name, float amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getRewardName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }
}
