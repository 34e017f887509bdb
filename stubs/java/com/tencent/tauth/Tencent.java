// Stand-in for QQ connect's Tencent (com.tencent.tauth): QQ connect is not served by any registry
// this build reaches, and its sign-in and share need the QQ app or QQ's servers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Authorizes against a local account: its openid is made on this machine once per app id and kept
 * in the app's preferences; each login issues a new token valid for 90 days. A share answers
 * done, or the error QQ gives for a link share without a link. Answers reach the listener on the
 * main looper.
 */
public class Tencent {

    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("qq_standin", Context.MODE_PRIVATE);
        String openId = prefs.getString(appId, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(appId, openId).apply();
        }
        try {
            answer(listener, new JSONObject().put("ret", 0).put("openid", openId)
                    .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .put("expires_in", EXPIRES_IN_SECONDS), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        if (params.getInt("req_type", 1) == 1 && TextUtils.isEmpty(params.getString("targetUrl"))) {
            answer(listener, null, new UiError(-6, "targetUrl is empty", null));
        } else {
            answer(listener, new JSONObject(), null);
        }
    }

    private static void answer(final IUiListener listener, final Object response, final UiError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
