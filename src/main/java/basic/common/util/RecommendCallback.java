package basic.common.util;

import com.zendanix.playgame.model.game.RecommendGame;

import java.util.List;

/**
 * Result of GameShareUtils.loadCachedGames, which calls onLoaded or onEmpty. Subclasses override
 * one name of each pair; the calls pass down the chain until they reach it.
 */
public abstract class RecommendCallback {

    public void onLoaded(List<RecommendGame> games) {
        onSuccess(games);
    }

    public void onSuccess(List<RecommendGame> games) {
        onGamesLoaded(games);
    }

    public void onGamesLoaded(List<RecommendGame> games) {
    }

    public void onEmpty() {
        onFailed();
    }

    public void onFailed() {
        onFailure();
    }

    public void onFailure() {
        onLoadFailed();
    }

    public void onLoadFailed() {
    }
}
