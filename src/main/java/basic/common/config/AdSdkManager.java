package basic.common.config;

import android.content.Context;

import basic.common.statics.AdConstants;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zendanix.playgame.R;

/**
 * Holds the Pangle (穿山甲) SDK: init once, then hands out its TTAdManager.
 */
public class AdSdkManager {

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AdConstants.appId)
                .appName(context.getString(R.string.app_name))
                .build());
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdManager get() {
        return getInstance();
    }

    public static TTAdManager getAdManager() {
        return getInstance();
    }
}
