// Stand-in for the plug-in host SDK behind deep-link route "12", which no registry serves.
// The host's config, passed to SdkHost.init; it keeps nothing.
package lib.sdk.core.api.config;

import module.plugin.api.support.entity.InitConfig;

public class SdkConfig extends InitConfig {

    public static class Builder {
        public Builder setAppId(String appId) { return this; }

        public Builder setAppKey(String appKey) { return this; }

        public Builder setDebug(boolean debug) { return this; }

        public Builder setEnabled(boolean enabled) { return this; }

        public SdkConfig build() { return new SdkConfig(); }
    }
}
