// Stand-in for Bugly's CrashReport (com.tencent.bugly:crashreport): the served SDK loads native code
// and uploads reports to Tencent's servers (android.bugly.qq.com) at run time, which can't be reached
// from this machine. This one only records the strategy and logs that reporting stays local.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        strategy = userStrategy;
        Log.i(TAG, "crash reporting is local only (no upload): appId=" + appId + ", debug=" + isDebug
                + ", version=" + strategy.appVersion + ", package=" + strategy.appPackageName);
    }

    public static class UserStrategy {

        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }
    }
}
