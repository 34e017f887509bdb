// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry, and it
// needs native code and the remote ad service. Loads succeed with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

/** SDK settings given to TTAdSdk.init. */
public class TTAdConfig {

    private final String appId;
    private final String appName;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
