package basic.common.statics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Ad settings and events kept in SharedPreferences, each value as JSON under its key.
 */
public class PrefsStore {

    static final String AD_PREFS = "adPreference";
    /** The app launch splash ad, "<source>:<adId>". */
    static final String KEY_APP_SPLASH_AD = "appSplashAd";

    private static final Gson gson = new Gson();

    public static AdTypeConfig loadConfig(Context context, String prefsName, String key) {
        String json = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, AdTypeConfig.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void saveConfig(Context context, String prefsName, String key, AdTypeConfig config) {
        saveJson(context, prefsName, key, config);
    }

    public static void saveEvent(Context context, String prefsName, String key, Event event) {
        saveJson(context, prefsName, key, event);
    }

    public static void saveAppSplashAd(Context context, String splashAdSetting) {
        context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_APP_SPLASH_AD, splashAdSetting).commit();
    }

    public static String loadAppSplashAd(Context context) {
        return context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE).getString(KEY_APP_SPLASH_AD, "");
    }

    static void saveJson(Context context, String prefsName, String key, Object value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString(key, gson.toJson(value)).commit();
    }
}
