// Stand-in for the maker's analytics SDK (com.vivo.analytics): which device identifiers an app id reports with.
package com.vivo.analytics.config;

public class AppIdConfig {
    private final int identifiers;
    private final int overseaIdentifiers;
    private final boolean defaultIdentifiersEnable;

    private AppIdConfig(Builder b) {
        identifiers = b.identifiers;
        overseaIdentifiers = b.overseaIdentifiers;
        defaultIdentifiersEnable = b.defaultIdentifiersEnable;
    }

    public int getIdentifiers() {
        return identifiers;
    }

    public int getOverseaIdentifiers() {
        return overseaIdentifiers;
    }

    public boolean isDefaultIdentifiersEnable() {
        return defaultIdentifiersEnable;
    }

    public static class Builder {
        private int identifiers;
        private int overseaIdentifiers;
        private boolean defaultIdentifiersEnable = true;

        public Builder setIdentifiers(int identifiers) {
            this.identifiers = identifiers;
            return this;
        }

        public Builder setOverseaIdentifiers(int identifiers) {
            this.overseaIdentifiers = identifiers;
            return this;
        }

        public Builder setDefaultIdentifiersEnable(boolean enable) {
            this.defaultIdentifiersEnable = enable;
            return this;
        }

        public AppIdConfig build() {
            return new AppIdConfig(this);
        }
    }
}
