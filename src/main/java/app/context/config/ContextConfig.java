package app.context.config;

/**
 * Settings handed to the plug-in host when deep-link route "12" sets it up.
 */
public class ContextConfig {
    public String oaid;

    public static class Builder {
        public String oaid;

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public ContextConfig build() {
            ContextConfig config = new ContextConfig();
            config.oaid = oaid;
            return config;
        }
    }
}
