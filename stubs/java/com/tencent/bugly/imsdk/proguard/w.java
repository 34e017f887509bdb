// Stand-in for an internal class of the Bugly copy embedded in the Tencent IM SDK
// (com.tencent.bugly.imsdk.*), needed by the in-tree x.java: no served IM SDK build contains
// this package (imsdk 5.1.62 on Central has none of it) and its real body drives native code.
package com.tencent.bugly.imsdk.proguard;

import android.util.Log;

/** Internal logger of the embedded crash reporter. */
public class w {

    /** Logs the throwable; returns true as it was logged. */
    public static boolean a(Throwable t) {
        Log.w("Bugly", t);
        return true;
    }
}
