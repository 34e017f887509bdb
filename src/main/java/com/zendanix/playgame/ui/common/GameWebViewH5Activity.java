package com.zendanix.playgame.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import basic.common.base.BaseCallback;
import basic.common.jsbridge.GameH5Bridge;
import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.model.api.GameApi;
import com.zendanix.playgame.model.game.GameStart;
import com.zendanix.playgame.model.game.RecommendGame;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The scratch card ("幸运趣刮刮"), opened with no extras (new-user promo, banners, missions, Mine):
 * the game screen of GameWebViewJsActivity for the server's lucky game (game/getSingleGameInfo),
 * with the loading views that GameWebViewH5Activity_ViewBinding binds, GameH5Bridge as the page's
 * bridge, its play begun by game/gameLuckyBegin and its end posted for MainActivity
 * (game/gameLuckyOver).
 */
public class GameWebViewH5Activity extends GameWebViewJsActivity {
    LinearLayout llLoading;
    ImageView ivLoading;

    @Override
    void initGame() {
        if (gameBean != null) {
            super.initGame();
            if (llLoading != null) {
                llLoading.setVisibility(View.VISIBLE);
            }
            return;
        }
        composite(RetrofitHelper.create(GameApi.class).getSingleGame(LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<RecommendGame>>(this) {
                    @Override
                    public void onSuccess(BaseBean<RecommendGame> bean) {
                        if (bean.getCode() == 200 && bean.getMsg() != null) {
                            gameBean = bean.getMsg();
                            initGame();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                }));
    }

    @Override
    Object jsBridge() {
        return new GameH5Bridge(mWebView, this);
    }

    @Override
    Observable<BaseBean<GameStart>> startPlay() {
        return RetrofitHelper.create(GameApi.class).beginLuckyGame(gameBean.getId(), LXApplication.getInstance().getToken2());
    }

    @Override
    public void startGameAsync(String callbackId) {
        llLoading.setVisibility(View.GONE);
        super.startGameAsync(callbackId);
    }

    @Override
    void postRewardResult(boolean isTourist, boolean isShowWindow) {
        eventBus.post(new Intent("com.zendanix.playgame.action.game.quguagua.finished.get.reward")
                .putExtra("id", gameStart == null ? "" : gameStart.getId() + ""));
    }
}
