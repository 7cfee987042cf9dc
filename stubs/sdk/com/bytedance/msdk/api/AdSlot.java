// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api;

public class AdSlot {
    public String rewardName;
    public int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        /**
         * Ignored here, as are style, user, orientation and size; the SDK's builder keeps them.
         */
        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setAdStyleType(int type) {
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
