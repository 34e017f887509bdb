// Stand-in for the X5 WebView SDK (com.tencent.tbs:tbssdk): the served SDK contacts Tencent's
// servers (cfg.imtt.qq.com) at run time, which can't be reached from this machine. This one uses the
// system WebView, as X5 itself does when no X5 core is installed.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** Returning false leaves the alert to the default handling. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
