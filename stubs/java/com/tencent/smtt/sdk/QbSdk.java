// Stand-in for the X5 WebView SDK (com.tencent.tbs:tbssdk): the served SDK contacts Tencent's
// servers (cfg.imtt.qq.com) at run time, which can't be reached from this machine. This one uses the
// system WebView, as X5 itself does when no X5 core is installed.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /** No X5 core is ever downloaded here, so the setting has nothing to act on. */
    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    /** No X5 core here: reports the system WebView (false), as X5 does without a core. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
