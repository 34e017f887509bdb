// Stand-in for XG push's XGPushManager (com.tencent.android.tpush): the XG push SDK is not served by
// any registry (its successor TPNS dropped this API) and needs Tencent's push service.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Account binding. The device token is made on this machine once (a UUID) and kept in the app's
 * preferences, as a real token stays the same for one install.
 */
public class XGPushManager {

    public static void bindAccount(Context context, final String account, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String deviceToken = token;
        Log.d("XGPush", "bindAccount " + account + " token " + deviceToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(deviceToken, 0);
                }
            }
        });
    }
}
