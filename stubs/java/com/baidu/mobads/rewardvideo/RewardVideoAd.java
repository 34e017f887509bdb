// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): not served by any registry, and it needs
// the remote ad service. Loads succeed with a plain placeholder ad.
package com.baidu.mobads.rewardvideo;

import android.content.Context;

import com.baidu.mobads.AdPlaceholder;

/**
 * Reward video; ready after a load until shown; showing plays through at once: shown, play
 * complete, closed (having played all of it).
 */
public class RewardVideoAd {

    private final RewardVideoAdListener listener;
    private boolean ready;

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        AdPlaceholder.postInOrder(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(1f);
            }
        });
    }
}
