// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): not served by any registry, and it needs
// the remote ad service. Loads succeed with a plain placeholder ad.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
