/*
 * Declares Retrofit POST calls for the goods list, point exchange and coupon use, each sending its
 * arguments as URL query parameters.
 */
package com.zendanix.playgame.model.api;

import basic.common.model.BaseBean;

import com.zendanix.playgame.model.mall.Commodity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopApi {

	@POST("bank/getGoodsList/")
	Observable<BaseBean<List<Commodity>>> getGoodsList(@Query("token") String token);

	/**
	 * Returns the raw body as a String, not a BaseBean, so the caller must parse it.
	 */
	@POST("bank/pointExchangeGoods/")
	Observable<String> exchangePoints(@Query("goodsId") long goodsId, @Query("email") String email, @Query("token") String token);
	
	@POST("bank/useCoupon/")
	Observable<BaseBean> useCoupon(@Query("id") int id, @Query("token") String token);
}
