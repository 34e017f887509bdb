// Stand-in for XG push's XGPushConfig (com.tencent.android.tpush): the XG push SDK is not served by
// any registry (its successor TPNS dropped this API) and needs Tencent's push service.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/** Push settings; with no push service here they are only logged. */
public class XGPushConfig {

    private static final String TAG = "XGPush";

    public static void enableDebug(Context context, boolean debug) {
        Log.d(TAG, "enableDebug " + debug);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        Log.d(TAG, "enableOtherPush " + enable);
    }

    public static void setHuaweiDebug(boolean debug) {
        Log.d(TAG, "setHuaweiDebug " + debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        Log.d(TAG, "setMiPushAppId " + appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        Log.d(TAG, "setMiPushAppKey " + appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        Log.d(TAG, "setMzPushAppId " + appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        Log.d(TAG, "setMzPushAppKey " + appKey);
    }
}
