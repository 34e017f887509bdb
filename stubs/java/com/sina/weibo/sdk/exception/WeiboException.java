// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk) that the app signs in with: no registry
// serves the 3.x SDK and its sign-in needs the Weibo app or weibo.com.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
