/*
 * Contract between a game list screen and its presenter: each request has a matching view callback
 * that receives the server's BaseBean wrapper, and onError reports failures.
 */
package com.zendanix.playgame.contract.game;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;
import basic.common.model.BaseBean;

import com.zendanix.playgame.model.game.GamePageInfo;
import com.zendanix.playgame.model.game.RecommendGame;

import java.util.List;

public interface GameListContract {

    interface View2 extends BaseView {
        void getRecommendResult(BaseBean<List<RecommendGame>> data);

        void getNewestResult(BaseBean<List<RecommendGame>> data);

        void getBoutiqueResult(BaseBean<List<RecommendGame>> data);

        void getGameListResult(BaseBean<GamePageInfo> data);
        void onError();
    }

    interface Presenter extends BasePresenter {
        void requestRecommend(int countNumber, String token);

        void requestNewest(int countNumber, String token);

        void requestBoutique(int countNumber, String token);

        /**
         * The full list is requested by page start, while the three other lists take a count of
         * items.
         */
        void requestGameList(int pageStart, String token);
    }
}
