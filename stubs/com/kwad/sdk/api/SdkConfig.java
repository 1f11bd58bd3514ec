// Stand-in for the kwad (Kuaishou) ad SDK, which no registry serves.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) { return this; }

        public Builder appName(String appName) { return this; }

        public Builder appKey(String appKey) { return this; }

        public Builder debug(boolean debug) { return this; }

        public Builder showNotification(boolean show) { return this; }

        public SdkConfig build() { return new SdkConfig(); }
    }
}
