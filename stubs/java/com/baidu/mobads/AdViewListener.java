// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): not served by any registry, and it needs
// the remote ad service. Loads succeed with a plain placeholder ad.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
