// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry, and it
// needs native code and the remote ad service. Loads succeed with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/** SDK entry point: init once, then get the manager that makes ad loaders. */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId=" + config.getAppId() + " appName=" + config.getAppName());
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
