/*
 * Declares Retrofit calls for the hidden-GPS setting, profile lookup, logout and guest login.
 * getUserInfo and guestLogin yield the raw response String; the others yield a BaseBean.
 */
package com.zendanix.playgame.model.api;

import basic.common.model.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 跟用户相关的源
 */
public interface UserApi {

	@POST("user/setHiddenGps/")
	Observable<BaseBean> setHiddenGps(@Query("status") int status, @Query("token") String token);

	@POST("user/getOne/")
	Observable<String> getUserInfo(@Query("toUid") long uid, @Query("token") String token);

	@POST("login/logout/")
	Observable<BaseBean> logout(@Query("token") String token);

	@POST("login/guest/")
	Observable<String> guestLogin();
}
