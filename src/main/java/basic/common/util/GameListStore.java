package basic.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last recommended-game list, stored as JSON in the "game_list" preferences.
 */
public class GameListStore {
    private static final String PREFS = "game_list";
    private static final String KEY_RECOMMEND = "recommend_games";

    private final SharedPreferences prefs;

    private GameListStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GameListStore load(Context context) {
        return new GameListStore(context);
    }

    /**
     * The stored JSON, or null when nothing was saved yet.
     */
    public String read() {
        return prefs.getString(KEY_RECOMMEND, null);
    }

    void write(String json) {
        prefs.edit().putString(KEY_RECOMMEND, json).apply();
    }
}
