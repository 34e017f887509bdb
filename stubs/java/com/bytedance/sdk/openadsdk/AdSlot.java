// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry, and it
// needs native code and the remote ad service. Loads succeed with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

/** One ad request: code id and the wanted reward and ad count; other settings don't change a placeholder. */
public class AdSlot {

    public static final int TYPE_BANNER = 1;

    String codeId;
    String rewardName;
    int rewardAmount;
    int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
