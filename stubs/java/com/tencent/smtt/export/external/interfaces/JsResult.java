// Stand-in for the X5 WebView SDK (com.tencent.tbs:tbssdk): the served SDK contacts Tencent's
// servers (cfg.imtt.qq.com) at run time, which can't be reached from this machine. This one uses the
// system WebView, as X5 itself does when no X5 core is installed.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void cancel();

    void confirm();
}
