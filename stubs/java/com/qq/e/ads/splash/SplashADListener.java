// Stand-in for the GDT ad SDK (com.qq.e, old API with appId constructors): not served by any
// registry, and it needs the remote ad service. Loads succeed with a plain placeholder ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
