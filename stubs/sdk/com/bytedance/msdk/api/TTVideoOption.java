// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api;

public class TTVideoOption {
    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
