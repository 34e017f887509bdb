package com.zendanix.playgame.model.api;

import basic.common.model.BaseBean;

import com.zendanix.playgame.model.sys.AppAd;
import com.zendanix.playgame.model.sys.BannerBean;
import com.zendanix.playgame.model.sys.GameAd;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 与广告相关的source
 */
public interface AdApi {

	/**
	 * 获取banner
	 *
	 * @param bannerType banner类型
	 * @param token     登录token
	 */
	@POST("system/banner/")
	Observable<BaseBean<List<BannerBean>>> getBanners(@Query("bannerType") int bannerType, @Query("token") String token);

	/**
	 * 获取游戏广告数据
	 *
	 * @param gameId 游戏id
	 * @param token  token
	 */
	@POST("advertise/getGameAd/")
	Observable<BaseBean<GameAd>> getGameAd(@Query("innerId") int gameId, @Query("token") String token);

	/**
	 * 获取应用广告数据
	 *
	 * @param gameId 游戏id
	 * @param token  token
	 */
	@POST("advertise/getAppAd/")
	Observable<BaseBean<AppAd>> getAppAd(@Query("innerId") int gameId, @Query("token") String token);
}
