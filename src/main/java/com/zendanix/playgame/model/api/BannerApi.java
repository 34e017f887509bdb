package com.zendanix.playgame.model.api;

import basic.common.model.BaseBean;

import com.zendanix.playgame.model.sys.BannerBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Banner carousels.
 */
public interface BannerApi {

	/**
	 * @param bannerType 1 = home
	 * @param token      登录token
	 */
	@POST("system/banner/")
	Observable<BaseBean<List<BannerBean>>> getBanners(@Query("bannerType") int bannerType, @Query("token") String token);
}
