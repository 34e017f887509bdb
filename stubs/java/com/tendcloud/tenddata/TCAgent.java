// Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata): the TalkingData SDK is not served by
// any registry and reports to a remote service. Here every event goes to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Analytics entry point: records each call in the log under the tag "TCAgent". */
public class TCAgent {

    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channel) {
        log("init appId=" + appId + " channel=" + channel);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        log("reportUncaughtExceptions=" + enabled);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " label=" + label);
    }

    public static void onPageStart(Context context, String pageName) {
        log("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("pageEnd " + pageName);
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        log("login " + accountId + " " + type + " " + name);
    }

    public static void onRegister(String accountId, TDAccount.AccountType type, String name) {
        log("register " + accountId + " " + type + " " + name);
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }
}
