// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk) that the app signs in with: no registry
// serves the 3.x SDK and its sign-in needs the Weibo app or weibo.com.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Outcome of an authorization; onComplete gets the token fields in a Bundle. */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
