/*
 * Contract for the mall screen: loading goods by type and exchanging one for points. The exchange
 * callback receives a message together with a commodity, the same type exchangeGoods takes.
 */
package com.zendanix.playgame.contract.mall;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;
import basic.common.model.BaseBean;

import com.zendanix.playgame.model.mall.Commodity;

import java.util.List;

public interface MallContract {

  interface View2 extends BaseView {
    void getGoodsListResult(BaseBean<List<Commodity>> data);
    void pointExchangeGoodsResult(String message, Commodity commodity);
    void onError();
  }

  interface Presenter extends BasePresenter {
    void loadGoodsList(String type);
    void exchangeGoods(Commodity commodity, long goodsId, String imei, String token);
  }
}
