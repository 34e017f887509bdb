/*
 * Wraps the game SDK's HTTP endpoints as static calls. Each method packs its arguments into a
 * RequestParams, tags it with a request name and sends it to a fixed URL through
 * HttpClient.request, leaving the response to the caller's HttpCallback. The URLs are built once,
 * when the class loads, by appending a path to AppConfig.sdkRootUrl. Every call except
 * requestAccessToken sends an accessToken together with the gameId.
 */
package com.zendanix.playgame.api;

import basic.common.http.HttpCallback;
import basic.common.http.HttpClient;
import basic.common.http.RequestParams;

import com.zendanix.playgame.config.AppConfig;

/**
 * Holds no state; the URL constants are its only fields.
 */
public class SdkApi {
    /**
     * Each path has no leading slash and is joined to sdkRootUrl as it stands, so sdkRootUrl must
     * end with its own separator for the URL to be well formed.
     */
    public final static String accessTokenUrl = AppConfig.sdkRootUrl + "sdk/getAccessToken/";

    public final static String rankCountUrl = AppConfig.sdkRootUrl + "sdk/getRankCount/";
    public final static String rankListUrl = AppConfig.sdkRootUrl + "sdk/getRankList/";
    public final static String userRankUrl = AppConfig.sdkRootUrl + "sdk/getUserRank/";
    public final static String setRankListScoreUrl = AppConfig.sdkRootUrl + "sdk/setRankListScore/";

    public final static String setCacheDataUrl = AppConfig.sdkRootUrl + "sdk/setCacheData/";
    public final static String getCacheDataUrl = AppConfig.sdkRootUrl + "sdk/getCacheData/";

    public final static String getGoodsInfoUrl = AppConfig.sdkRootUrl + "sdk/getGoodsInfo/";
    public final static String getUnwasteGoodsUrl = AppConfig.sdkRootUrl + "sdk/getUnwasteGoods/";
    public final static String wasteGoodsUrl = AppConfig.sdkRootUrl + "sdk/wasteGoods/";

    /**
     * Unlike every other call here, it sends no accessToken, only the gameId.
     */
    public static void requestAccessToken(int gameId, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("gameId", gameId);
        param.setRequestName("getAccessTokenURL");
        HttpClient.request(accessTokenUrl, param, cb);
    }

    public static void requestRankCount(String accessToken, int gameId, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.setRequestName("getRankCountURL");
        HttpClient.request(rankCountUrl, param, cb);
    }

    /**
     * everyPageNum and offset select a page of the rank list, and the int isDesc flag is sent
     * unchanged.
     */
    public static void requestRankList(String accessToken, int gameId, int everyPageNum,
                                       int offset, int isDesc, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.put("everyPageNum", everyPageNum);
        param.put("offset", offset);
        param.put("isDesc", isDesc);
        param.setRequestName("getRankListURL");
        HttpClient.request(rankListUrl, param, cb);
    }

    /**
     * Takes the same isDesc flag as requestRankList but no paging values.
     */
    public static void requestUserRank(String accessToken, int gameId, int isDesc, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.put("isDesc", isDesc);
        param.setRequestName("getUserRankURL");
        HttpClient.request(userRankUrl, param, cb);
    }

    /**
     * Sends one int score with the token and the game id; the reply arrives only through cb.
     */
    public static void setRankListScore(String accessToken, int gameId, int score, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.put("score", score);
        param.setRequestName("setRankListScoreURL");
        HttpClient.request(setRankListScoreUrl, param, cb);
    }


    /**
     * Both dataKey and dataValue are sent as strings; getCacheData below sends a dataKey alone.
     */
    public static void setCacheData(String accessToken, int gameId,
                                    String dataKey, String dataValue, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.put("dataKey", dataKey);
        param.put("dataValue", dataValue);
        param.setRequestName("setCacheDataURL");
        HttpClient.request(setCacheDataUrl, param, cb);
    }

    public static void getCacheData(String accessToken, int gameId, String dataKey, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.put("dataKey", dataKey);
        param.setRequestName("getCacheDataURL");
        HttpClient.request(getCacheDataUrl, param, cb);
    }

    /**
     * Sends only the token and the game id, the same pair that requestUnwasteGoods sends.
     */
    public static void requestGoodsInfo(String accessToken, int gameId, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.setRequestName("getGoodsInfoURL");
        HttpClient.request(getGoodsInfoUrl, param, cb);
    }

    public static void requestUnwasteGoods(String accessToken, int gameId, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.setRequestName("getUnwasteGoodsURL");
        HttpClient.request(getUnwasteGoodsUrl, param, cb);
    }

    /**
     * oid is sent unchanged as a string alongside the token and the game id.
     */
    public static void wasteGoods(String accessToken, int gameId, String oid, HttpCallback cb) {
        RequestParams param = new RequestParams();
        param.put("accessToken", accessToken);
        param.put("gameId", gameId);
        param.put("oid", oid);
        param.setRequestName("wasteGoodsURL");
        HttpClient.request(wasteGoodsUrl, param, cb);
    }
}
