// Stand-in for the X5 WebView SDK (com.tencent.tbs:tbssdk): the served SDK contacts Tencent's
// servers (cfg.imtt.qq.com) at run time, which can't be reached from this machine. This one uses the
// system WebView, as X5 itself does when no X5 core is installed.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
