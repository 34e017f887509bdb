package basic.common.util;

import android.content.Context;

/**
 * Keeps the recommended games the server sent, for the recommendation rows that
 * GameShareUtils.loadCachedGames fills.
 */
public class GameCache {
    private static GameCache instance;
    private final Context context;

    private GameCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GameCache getInstance(Context context) {
        if (instance == null) {
            instance = new GameCache(context);
        }
        return instance;
    }

    public void saveRecommendGames(String json) {
        GameListStore.load(context).write(json);
    }
}
