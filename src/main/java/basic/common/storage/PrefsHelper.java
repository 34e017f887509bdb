package basic.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import basic.common.util.PreferenceUtils;

/**
 * Key-value store kept in one SharedPreferences file per id ("prefs_<id>"). Strings go through
 * PreferenceUtils; other values are written with their own type.
 */
public class PrefsHelper {

    private final Context appContext;
    private final String fileName;

    protected PrefsHelper(Context context, long id) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        fileName = "prefs_" + id;
    }

    /**
     * All state lives in the file, so each call gets a helper on the caller's context.
     */
    public static PrefsHelper getInstance(Context context, long id) {
        return new PrefsHelper(context, id);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        PreferenceUtils.saveString(context, fileName, key, value);
    }

    /**
     * Stores the value under its own type: String, Integer, Long, Boolean or Float. Any other
     * object is stored as its string form.
     */
    public void put(Context context, String key, Object value) {
        if (value == null || value instanceof String) {
            putString(context, key, (String) value);
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return PreferenceUtils.getStringOrDefault(appContext, fileName, key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs(appContext).getLong(key, defaultValue);
    }
}
