// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry, and it
// needs native code and the remote ad service. Loads succeed with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Reward video; showing it plays through at once: shown, video complete, reward verified, closed. */
public class TTRewardVideoAd {

    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        AdPlaceholder.postInOrder(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClose();
            }
        });
    }
}
