package com.zendanix.playgame.goods;

import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;

import com.zendanix.playgame.contract.mall.MallContract;
import com.zendanix.playgame.model.api.ShopApi;
import com.zendanix.playgame.model.mall.Commodity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter for the points store: the goods list and exchanging points for goods.
 */
public class GoodsPresenter implements MallContract.Presenter {

    private MallContract.View2 view;

    public GoodsPresenter(MallContract.View2 view) {
        this.view = view;
    }

    /**
     * @param token the caller passes the user's token here
     */
    @Override
    public void loadGoodsList(String token) {
        view.composite(RetrofitHelper.create(ShopApi.class).getGoodsList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseBean<List<Commodity>>>() {

                    @Override
                    public void onNext(BaseBean<List<Commodity>> result) {
                        view.getGoodsListResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * The raw reply ({code}) goes to the view with the commodity it is for.
     *
     * @param email the address the goods are sent to
     */
    @Override
    public void exchangeGoods(final Commodity commodity, long goodsId, String email, String token) {
        view.composite(RetrofitHelper.create(ShopApi.class).exchangePoints(goodsId, email, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.pointExchangeGoodsResult(result, commodity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
