/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk;

/** Settings given to TIMManager.init; the in-memory IM keeps them but needs none of them. */
public class TIMSdkConfig {
    private final int sdkAppId;
    private String accountType;
    private boolean crashReport;
    private boolean logPrint;
    private int logLevel;
    private String logPath;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public TIMSdkConfig enableCrashReport(boolean crashReport) {
        this.crashReport = crashReport;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }
}
