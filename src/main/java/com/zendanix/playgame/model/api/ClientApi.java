/*
 * Declares Retrofit endpoints for client data, start reporting, local login, third-party
 * registration and ads. The first four POST a caller-built map as a form-encoded body and return
 * the raw response String for the caller to parse. getAds sends its map as GET query parameters
 * and returns a typed AdListResult.
 */
package com.zendanix.playgame.model.api;

import basic.common.model.AdListResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 与一些客户端信息相关的source
 */
public interface ClientApi {
	@FormUrlEncoded
	@POST("client.getdata.php")
	Observable<String> getClientData(@FieldMap Map<String, String> params);

	@FormUrlEncoded
	@POST("client.starts.php")
	Observable<String> reportClientStart(@FieldMap Map<String, String> params);

	@FormUrlEncoded
	@POST("local.login.php")
	Observable<String> loginLocal(@FieldMap Map<String, String> params);

	@FormUrlEncoded
	@POST("client.thirdreg.php")
	Observable<String> registerThirdParty(@FieldMap Map<String, String> params);
	
	@GET("advertise/ads/")
	Observable<AdListResult> getAds(@QueryMap Map<String, String> params);
}
