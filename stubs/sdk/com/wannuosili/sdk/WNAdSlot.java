// Stand-in for the WN (wannuosili) ad SDK class of the same name: only the members the app calls.
package com.wannuosili.sdk;

public class WNAdSlot {
    public String slotId;

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public WNAdSlot build() {
            return slot;
        }
    }
}
