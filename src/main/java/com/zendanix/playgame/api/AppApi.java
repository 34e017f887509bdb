/*
 * Wraps server endpoints in static methods that each fill a fresh HttpParams with the request's
 * fields, tag it with an action name and pass it, the endpoint URL and the caller's HttpCallback
 * to HttpHelper.send. Every endpoint URL is a public constant made by appending a path segment to
 * AppConfig.apiRootUrl, so all requests share one root. The class keeps no state between calls and
 * needs no call order. Every method returns void, so the outcome of a request reaches the caller
 * only through the HttpCallback it supplied.
 */
package com.zendanix.playgame.api;

import basic.common.http.HttpCallback;
import basic.common.http.HttpHelper;
import basic.common.http.HttpParams;
import basic.common.util.StringUtils;
import com.zendanix.playgame.config.AppConfig;

/**
 * All members are static and the class holds no fields besides the URL constants, so it is used
 * without creating an instance.
 */
public class AppApi {

    /**
     * Each constant is concatenated once, when the class is initialised, from AppConfig.apiRootUrl
     * and a path ending in a slash; because the fields are static final, changing the root
     * afterwards does not change these strings.
     */
    public static final String receiveUrl = AppConfig.apiRootUrl + "imMsg/receive/";
    public static final String appVersionInfoUrl = AppConfig.apiRootUrl + "index/getAppVersionInfo/";
    public static final String recommendListUrl = AppConfig.apiRootUrl + "fans/recommendList/";
    public static final String blackListUrl = AppConfig.apiRootUrl + "user/blackList/";
    public static final String addFansUrl = AppConfig.apiRootUrl + "fans/add/";
    public static final String cancelFansUrl = AppConfig.apiRootUrl + "fans/cancel/";
    public static final String addBotherUrl = AppConfig.apiRootUrl + "user/addBother/";
    public static final String cancelBotherUrl = AppConfig.apiRootUrl + "user/cancelBother/";
    public static final String addBlackUrl = AppConfig.apiRootUrl + "user/addBlack/";
    public static final String cancelBlackUrl = AppConfig.apiRootUrl + "user/cancelBlack/";
    public static final String setMemoNameUrl = AppConfig.apiRootUrl + "user/setMemoName/";
    public static final String reportUserUrl = AppConfig.apiRootUrl + "user/reportUser/";
    public static final String playedGameHistoryListUrl = AppConfig.apiRootUrl + "game/playedGameHistoryList/";
    public static final String imGameInviteUrl = AppConfig.apiRootUrl + "game/getImGameInvite/";
    public static final String todayPlayGameTimeTotalUrl = AppConfig.apiRootUrl + "game/todayPlayGameTimeTotal/";
    public static final String setUserCodeUrl = AppConfig.apiRootUrl + "invite/setUserCode/";
    public static final String feedbackUrl = AppConfig.apiRootUrl + "system/feedback/";
    public static final String goldLogUrl = AppConfig.apiRootUrl + "bank/getGoldLog/";
    public static final String moneyUrl = AppConfig.apiRootUrl + "bank/getMoney/";
    public static final String moneyElementUrl = AppConfig.apiRootUrl + "bank/getMoneyElement/";
    public static final String moneyLogUrl = AppConfig.apiRootUrl + "bank/getMoneyLog/";
    public static final String setXinGeThirdPushTokenUrl = AppConfig.apiRootUrl + "userSafe/setXinGeThirdPushToken/";

    /**
     * Task, gold-coin and sign endpoints follow the same root-plus-segment pattern; several of
     * them are sent with no request fields at all.
     */
    public static final String initTaskUrl = AppConfig.apiRootUrl + "task/init/";
    public static final String triggerTaskUrl = AppConfig.apiRootUrl + "task/trigger/";
    public static final String goldcoinExchangeRMBUrl = AppConfig.apiRootUrl + "index/goldcoinExchangeRMB/";
    public static final String goldcoinInfoUrl = AppConfig.apiRootUrl + "bank/getGoldcoinInfo/";
    public static final String listLogUrl = AppConfig.apiRootUrl + "sign/getListLog/";

    /**
     * webSocketLoginUrl has no helper method in this class and is only exposed as a constant,
     * while serverUrl is used by getServer below.
     */
    public static final String serverUrl = AppConfig.apiRootUrl + "index/getServer/";
    public static final String webSocketLoginUrl = AppConfig.apiRootUrl + "login/webSocketLogin/";

    public static final String doing24Url = AppConfig.apiRootUrl + "sign/doing24/";
    public static final String get24ListUrl = AppConfig.apiRootUrl + "sign/get24List/";
    public static final String lotteryBoxListUrl = AppConfig.apiRootUrl + "sign/getLotteryBoxList/";
    public static final String lotteryBoxRewardUrl = AppConfig.apiRootUrl + "sign/getLotteryBoxReward/";
    public static final String adStartUrl = AppConfig.apiRootUrl + "system/adStart/";
    public static final String adEndUrl = AppConfig.apiRootUrl + "system/adEnd/";
    public static final String uiShowConfigUrl = AppConfig.apiRootUrl + "index/getUiShowConfig/";
    public static final String feidouBindUidUrl = AppConfig.apiRootUrl + "index/feidouBindUid/";
    public static final String shareUrl = AppConfig.apiRootUrl + "system/share/";


    /**
     * toUid, type, title and content are put into the request exactly as given; this method
     * performs no null or empty checks on title or content.
     */
    public static void sendImMessage(long toUid, int type, String title, String content, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.put("type", type);
        httpParams.put("title", title);
        httpParams.put("content", content);
        httpParams.setAction("receive");
        HttpHelper.send(receiveUrl, httpParams, callback);
    }

    /**
     * appCode is the only field sent; whatever the server returns for it is handed to callback
     * unchanged by this method.
     */
    public static void getAppVersionInfo(int appCode, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appCode", appCode);
        httpParams.setAction("getAppVersionInfo");
        HttpHelper.send(appVersionInfoUrl, httpParams, callback);
    }

    /**
     * Methods without arguments, like this one, put no fields into HttpParams; only the action
     * name is set before sending.
     */
    public static void getRecommendList(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("recommendList");
        HttpHelper.send(recommendListUrl, httpParams, callback);
    }

    public static void getBlackList(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("blackList");
        HttpHelper.send(blackListUrl, httpParams, callback);
    }

    /**
     * addFans/cancelFans, addBother/cancelBother and addBlack/cancelBlack form pairs that differ
     * only in URL and action name, each sending the target user id under the key toUid.
     */
    public static void addFans(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("addFollow");
        HttpHelper.send(addFansUrl, httpParams, callback);
    }

    public static void cancelFans(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("cancelFollow");
        HttpHelper.send(cancelFansUrl, httpParams, callback);
    }

    public static void addBother(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("addBother");
        HttpHelper.send(addBotherUrl, httpParams, callback);
    }

    public static void cancelBother(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("cancelBother");
        HttpHelper.send(cancelBotherUrl, httpParams, callback);
    }

    public static void addBlack(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("addBlack");
        HttpHelper.send(addBlackUrl, httpParams, callback);
    }

    public static void cancelBlack(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("cancelBlack");
        HttpHelper.send(cancelBlackUrl, httpParams, callback);
    }

    /**
     * The report text is sent under content as given, together with the reported user's id.
     */
    public static void reportUser(long toUid, String content, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.put("content", content);
        httpParams.setAction("reportUser");
        HttpHelper.send(reportUserUrl, httpParams, callback);
    }

    /**
     * Unlike the other list requests, this one names a user through toUid, so the history asked
     * for depends on the id passed in.
     */
    public static void getPlayedGameHistoryList(long toUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("toUid", toUid);
        httpParams.setAction("playedGameHistoryList");
        HttpHelper.send(playedGameHistoryListUrl, httpParams, callback);
    }

    public static void getImGameInvite(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getImGameInvite");
        HttpHelper.send(imGameInviteUrl, httpParams, callback);
    }

    public static void getTodayPlayGameTimeTotal(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("todayPlayGameTimeTotal");
        HttpHelper.send(todayPlayGameTimeTotalUrl, httpParams, callback);
    }

    /**
     * The code string is sent under the key code without trimming or validation.
     */
    public static void setUserCode(String code, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.setAction("setUserCodeUrl");
        HttpHelper.send(setUserCodeUrl, httpParams, callback);
    }

    /**
     * type is always 1 and pics is always sent blank, so a caller controls only the content and
     * contact fields of a feedback request.
     */
    public static void sendFeedback(String content, String contact, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 1);
        httpParams.put("content", content);
        httpParams.put("contact", contact);
        httpParams.put("pics", "");
        httpParams.setAction("feedbackUrl");
        HttpHelper.send(feedbackUrl, httpParams, callback);
    }

    public static void getGoldLog(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getGoldLogUrl");
        HttpHelper.send(goldLogUrl, httpParams, callback);
    }

    /**
     * When StringUtils.isNotEmpty rejects adId, the literal "-2" is sent in its place; for example
     * getMoney(3, "", cb) sends elementId=3 and adId=-2, while getMoney(3, "a1", cb) sends
     * adId=a1.
     */
    public static void getMoney(int elementId, String adId, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("elementId", elementId);
        httpParams.put("adId", !StringUtils.isNotEmpty(adId) ? "-2" : adId);
        httpParams.setAction("getMoneyUrl");
        HttpHelper.send(moneyUrl, httpParams, callback);
    }

    public static void getMoneyElement(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getMoneyElementUrl");
        HttpHelper.send(moneyElementUrl, httpParams, callback);
    }

    public static void getMoneyLog(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getMoneyLogUrl");
        HttpHelper.send(moneyLogUrl, httpParams, callback);
    }

    /**
     * accessToken is forwarded unchanged as the only request field.
     */
    public static void setXinGeThirdPushToken(String accessToken, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", accessToken);
        httpParams.setAction("setXinGeThirdPushTokenUrl");
        HttpHelper.send(setXinGeThirdPushTokenUrl, httpParams, callback);
    }

    public static void initTask(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("initTaskUrl");
        HttpHelper.send(initTaskUrl, httpParams, callback);
    }

    /**
     * The request carries no amount or other field; only the action name is set before sending.
     */
    public static void exchangeGoldcoinToRmb(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("goldcoinExchangeRMBUrl");
        HttpHelper.send(goldcoinExchangeRMBUrl, httpParams, callback);
    }

    public static void getGoldcoinInfo(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getGoldcoinInfoUrl");
        HttpHelper.send(goldcoinInfoUrl, httpParams, callback);
    }

    public static void getListLog(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getListLog");
        HttpHelper.send(listLogUrl, httpParams, callback);
    }

    /**
     * channel is the only field sent; the method adds nothing else.
     */
    public static void getServer(int channel, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("channel", channel);
        httpParams.setAction("getServer");
        HttpHelper.send(serverUrl, httpParams, callback);
    }

    public static void doing24(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("doing24");
        HttpHelper.send(doing24Url, httpParams, callback);
    }

    public static void get24List(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("get24List");
        HttpHelper.send(get24ListUrl, httpParams, callback);
    }

    public static void getLotteryBoxList(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getLotteryBoxList");
        HttpHelper.send(lotteryBoxListUrl, httpParams, callback);
    }

    /**
     * adId is an int here and is sent exactly as passed, with no replacement value as in getMoney.
     */
    public static void getLotteryBoxReward(int id, int adId, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        httpParams.put("adId", adId);
        httpParams.setAction("getLotteryBoxReward");
        HttpHelper.send(lotteryBoxRewardUrl, httpParams, callback);
    }

    /**
     * adStart takes a String type and adEnd an int id; nothing in this class links the two, so a
     * caller must keep whatever id it needs between them.
     */
    public static void adStart(String type, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.setAction("adStart");
        HttpHelper.send(adStartUrl, httpParams, callback);
    }

    public static void adEnd(int id, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        httpParams.setAction("adEnd");
        HttpHelper.send(adEndUrl, httpParams, callback);
    }

    public static void getUiShowConfig(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getUiShowConfig");
        HttpHelper.send(uiShowConfigUrl, httpParams, callback);
    }

    /**
     * feidouUid is sent as a string exactly as passed.
     */
    public static void feidouBindUid(String feidouUid, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("feidouUid", feidouUid);
        httpParams.setAction("feidouBindUid");
        HttpHelper.send(feidouBindUidUrl, httpParams, callback);
    }

    /**
     * gameId and toUid are added only when greater than zero, so passing 0 or a negative value
     * leaves the key out entirely; for example share(1, 0, 2, 55, 4, cb) sends type=1, platform=2,
     * toUid=55 and platformMethod=4 with no gameId.
     */
    public static void share(int type, int gameId, int platform, long toUid, int platformMethod, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        if (gameId > 0) {
            httpParams.put("gameId", gameId);
        }
        httpParams.put("platform", platform);
        if (toUid > 0) {
            httpParams.put("toUid", toUid);
        }
        httpParams.put("platformMethod", platformMethod);
        httpParams.setAction("share");
        HttpHelper.send(shareUrl, httpParams, callback);
    }
}
