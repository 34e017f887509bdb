// Stand-in for an internal class of the Bugly copy embedded in the Tencent IM SDK
// (com.tencent.bugly.imsdk.*), needed by the in-tree x.java: no served IM SDK build contains
// this package (imsdk 5.1.62 on Central has none of it) and its real body drives native code.
package com.tencent.bugly.imsdk.crashreport.common.info;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * App/process info of the embedded crash reporter: d is the current process name, C the native
 * log sink (null here: no native crash handler is loaded).
 */
public class a {

    private static a instance;

    public String d;
    public NativeLog C;

    /** Receives log lines for the native crash handler. */
    public interface NativeLog {
        boolean appendLogToNative(String priority, String tag, String msg);
    }

    private a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    d = info.processName;
                }
            }
        }
        if (d == null) {
            d = context.getPackageName();
        }
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    /** The instance made by a(Context), or null before it. */
    public static synchronized a b() {
        return instance;
    }
}
