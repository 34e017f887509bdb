// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk) that the app signs in with: no registry
// serves the 3.x SDK and its sign-in needs the Weibo app or weibo.com.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo key, redirect URL and scope for an authorization. */
public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
