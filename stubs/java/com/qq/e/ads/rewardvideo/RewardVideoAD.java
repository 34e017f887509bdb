// Stand-in for the GDT ad SDK (com.qq.e, old API with appId constructors): not served by any
// registry, and it needs the remote ad service. Loads succeed with a plain placeholder ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdPlaceholder;

/**
 * Reward video. A load is valid for VALID_MILLIS (expiry on the elapsedRealtime clock); showing
 * plays through at once: shown, exposed, video complete, reward, closed.
 */
public class RewardVideoAD {

    static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
        AdPlaceholder.postInOrder(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        AdPlaceholder.postInOrder(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onReward();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }
}
