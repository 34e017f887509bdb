/*
 * Thin static wrappers that write one string to, and read strings and ints from, a private
 * SharedPreferences file whose name the caller passes in.
 */
package basic.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static boolean saveString(Context context, String file, String key,
                                     String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(file,
                Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // commit() writes synchronously on the calling thread and returns whether the new value
        // was written to storage.
        return edit.commit();
    }

    public static String getString2(Context context, String file, String key) {
        // A missing key yields the empty string, so callers cannot tell an absent key from a
        // stored empty one.
        return getStringOrDefault(context, file, key, "");
    }

    public static String getStringOrDefault(Context context, String file, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String value = sp.getString(key, defaultValue);
        return value;
    }

    public static int getIntOrDefault(Context context, String file, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // getInt throws ClassCastException if the key holds a non-int value, such as one written
        // by saveString.
        int value = sp.getInt(key, defaultValue);
        return value;
    }

    public static int getInt2(Context context, String file, String key) {
        return getIntOrDefault(context, file, key, 0);
    }
}
