// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the ad
// settings handed to TTAdSdk.init and TTAdSdk.updateAdConfig; no ad service reads them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
