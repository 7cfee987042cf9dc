// Stand-in for the Kuaishou ad SDK class of the same name: only the members the app calls.
package com.kwad.sdk.api;

public class KsScene {
    public long posId;

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public KsScene build() {
            return scene;
        }
    }
}
