package basic.common.statics;

import android.content.Context;

/**
 * The launch screen's access to the ad settings and events of PrefsStore.
 */
public class StaticsStore {

    public static String getSplashAd(Context context) {
        return PrefsStore.loadAppSplashAd(context);
    }

    public static AdTypeConfig loadAdTypeConfig(Context context, String prefsName, String key) {
        return PrefsStore.loadConfig(context, prefsName, key);
    }

    public static void save(Context context, String prefsName, String key, AdTypeConfig config) {
        PrefsStore.saveConfig(context, prefsName, key, config);
    }

    public static void save(Context context, String prefsName, String key, Event event) {
        PrefsStore.saveEvent(context, prefsName, key, event);
    }
}
