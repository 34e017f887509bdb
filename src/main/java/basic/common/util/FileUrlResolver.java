package basic.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a media url to the local file that holds the same content, so pictures the user already
 * has on the device are shown and saved from there. The pairs are kept in the "file_url_map"
 * preferences.
 */
public class FileUrlResolver {
    private static final String PREFS = "file_url_map";
    private static final FileUrlResolver instance = new FileUrlResolver();

    private final Map<String, String> paths = new ConcurrentHashMap<>();
    private SharedPreferences prefs;

    private FileUrlResolver() {
    }

    public static FileUrlResolver getInstance() {
        return instance;
    }

    /**
     * Loads the stored pairs; later calls reload them.
     */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            paths.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public boolean isMapped(String url) {
        return !TextUtils.isEmpty(url) && paths.containsKey(url);
    }

    public String getMappedPath(String url) {
        return paths.get(url);
    }

    public String getLocalPath(String url) {
        return TextUtils.isEmpty(url) ? null : paths.get(url);
    }

    public boolean isLocalPathValid(String url) {
        String path = getLocalPath(url);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Drops the pair for url when its local file is gone.
     */
    public void checkCache(String url) {
        if (isMapped(url) && !isLocalPathValid(url)) {
            paths.remove(url);
            if (prefs != null) {
                prefs.edit().remove(url).apply();
            }
        }
    }

    public void clear() {
        paths.clear();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
