package com.zendanix.playgame.config;

import android.content.Context;

/**
 * Whether message notifications show the message text. Kept in preferences, shown by default.
 */
public class MessageSettings {

    private static final String PREFS = "message_settings";
    private static final String KEY_SHOW_DETAIL = "show_detail";

    public static boolean isShowDetail(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_DETAIL, true);
    }

    public static void setShowDetail(Context context, boolean showDetail) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_DETAIL, showDetail).commit();
    }
}
