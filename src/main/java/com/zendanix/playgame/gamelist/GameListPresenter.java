package com.zendanix.playgame.gamelist;

import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;

import com.zendanix.playgame.contract.game.GameListContract;
import com.zendanix.playgame.model.api.GameApi;
import com.zendanix.playgame.model.game.GamePageInfo;
import com.zendanix.playgame.model.game.RecommendGame;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter for the game lists. The recommend, newest and boutique sections are the same request
 * (game/getRecommends/) with the list type the caller passes: 1 recommend, 2 newest,
 * 3 boutique. Any failed request goes to onError.
 */
public class GameListPresenter implements GameListContract.Presenter {

    private GameListContract.View2 view;

    public GameListPresenter(GameListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void requestRecommend(int type, String token) {
        subscribe(RetrofitHelper.create(GameApi.class).fetchRecommends(type, token),
                new ResultObserver<BaseBean<List<RecommendGame>>>() {
                    @Override
                    public void onNext(BaseBean<List<RecommendGame>> result) {
                        view.getRecommendResult(result);
                    }
                });
    }

    @Override
    public void requestNewest(int type, String token) {
        subscribe(RetrofitHelper.create(GameApi.class).fetchRecommends(type, token),
                new ResultObserver<BaseBean<List<RecommendGame>>>() {
                    @Override
                    public void onNext(BaseBean<List<RecommendGame>> result) {
                        view.getNewestResult(result);
                    }
                });
    }

    @Override
    public void requestBoutique(int type, String token) {
        subscribe(RetrofitHelper.create(GameApi.class).fetchRecommends(type, token),
                new ResultObserver<BaseBean<List<RecommendGame>>>() {
                    @Override
                    public void onNext(BaseBean<List<RecommendGame>> result) {
                        view.getBoutiqueResult(result);
                    }
                });
    }

    /**
     * @param fKey the caller passes the app's channel id here (sent as f_key)
     */
    @Override
    public void requestGameList(int page, String fKey) {
        subscribe(RetrofitHelper.create(GameApi.class).getGamePage(page, fKey),
                new ResultObserver<BaseBean<GamePageInfo>>() {
                    @Override
                    public void onNext(BaseBean<GamePageInfo> result) {
                        view.getGameListResult(result);
                    }
                });
    }

    private <T> void subscribe(Observable<T> request, ResultObserver<T> observer) {
        view.composite(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    private abstract class ResultObserver<T> extends DisposableObserver<T> {

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            view.onError();
        }

        @Override
        public void onComplete() {
        }
    }
}
