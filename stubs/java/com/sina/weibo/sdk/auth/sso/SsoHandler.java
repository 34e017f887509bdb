// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk) that the app signs in with: no registry
// serves the 3.x SDK and its sign-in needs the Weibo app or weibo.com.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

/**
 * Authorizes against a local account: its uid (10 digits) is made on this machine once and kept
 * in the app's preferences; each authorization issues a new token valid for 30 days. The result
 * reaches the listener on the main looper, whichever way (client, web or either) was asked for.
 */
public class SsoHandler {

    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        answer(listener);
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        answer(listener);
    }

    public void authorizeWeb(WeiboAuthListener listener) {
        answer(listener);
    }

    /** The answer goes straight to the listener, so there is no activity result to read. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final WeiboAuthListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L));
            prefs.edit().putString("uid", uid).apply();
        }
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }
}
