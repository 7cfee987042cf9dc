// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final String name;
    private final float amount;
    private final boolean verified;

    public RewardItem(String name, float amount, boolean verified) {
        this.name = name;
        this.amount = amount;
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }

    public String getRewardName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }
}
