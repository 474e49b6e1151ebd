// Stand-in for the CSJ (Pangle) ad SDK, which is not served by any registry: ad services are not
// rebuilt here; every ad request ends in its error callback, no ad is ever filled.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
