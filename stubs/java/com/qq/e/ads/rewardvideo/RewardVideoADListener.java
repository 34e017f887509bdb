// Stand-in for the GDT ad SDK (com.qq.e, old API with appId constructors): not served by any
// registry, and it needs the remote ad service. Loads succeed with a plain placeholder ad.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
