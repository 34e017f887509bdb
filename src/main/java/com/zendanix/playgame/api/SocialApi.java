/*
 * Builds and sends social requests: contact, follow and fans lists, search and profile updates,
 * each through HttpHelper.send with a URL constant formed from AppConfig.apiRootUrl.
 * updateUserInfo puts in only the fields that carry a value, Base64-encodes ps and attaches a
 * token from LXApplication. getUpAvatarUrl sends nothing and only returns an upload address for
 * the caller to use.
 */
package com.zendanix.playgame.api;

import basic.common.http.HttpCallback;
import basic.common.http.HttpHelper;
import basic.common.http.HttpParams;
import basic.common.util.Base64Utils;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import com.zendanix.playgame.config.AppConfig;

public class SocialApi {

    public static final String contactListUrl = AppConfig.apiRootUrl + "imMsg/contactList/";
    public static final String followListUrl = AppConfig.apiRootUrl + "fans/getFollowList/";
    public static final String fansListUrl = AppConfig.apiRootUrl + "fans/getFansList/";
    public static final String searchUrl = AppConfig.apiRootUrl + "index/search/";
    public static final String updateInfoUrl = AppConfig.apiRootUrl + "user/upInfo/";
    public static final String avatarUploadUrl = AppConfig.apiRootUrl + "user/upAvatar/";

    public static void getContactList(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("contactList");
        HttpHelper.send(contactListUrl, httpParams, callback);
    }

    public static void getFollowList(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("followList");
        HttpHelper.send(followListUrl, httpParams, callback);
    }

    public static void getFansList(HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.setAction("getFansList");
        HttpHelper.send(fansListUrl, httpParams, callback);
    }

    public static void search(String keyword, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("keyword", keyword);
        httpParams.setAction("search");
        HttpHelper.send(searchUrl, httpParams, callback);
    }

    /**
     * Only filled fields are sent: an empty nickname, sign, summary or ps, or a sex of 0 or less,
     * leaves that key out, so updateUserInfo("Ann", null, 0, "", "", "", cb) sends nickname and
     * token only.
     */
    public static void updateUserInfo(String nickname, String avatar, int sex, String sign, String summary, String ps, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        if (StringUtils.isNotEmpty(nickname)) {
            httpParams.put("nickname", nickname);
        }
        if (sex > 0) {
            httpParams.put("sex", sex);
        }
        if (StringUtils.isNotEmpty(sign)) {
            httpParams.put("sign", sign);
        }
        if (StringUtils.isNotEmpty(summary)) {
            httpParams.put("summary", summary);
        }
        if (StringUtils.isNotEmpty(ps)) {
            // ps is Base64-encoded before sending, so the server receives the encoded text, not
            // the raw value.
            httpParams.put("ps", Base64Utils.encode(ps));
        }
        // The token is read from the LXApplication instance at call time and no action name is set
        // on this request.
        httpParams.put("token", LXApplication.getInstance().getToken2());
        HttpHelper.send(updateInfoUrl, httpParams, callback);
    }

    /**
     * Returns avatarUploadUrl followed by whatever an empty HttpParams builds; no request is sent
     * here.
     */
    public static String getUpAvatarUrl() {
        HttpParams httpParams = new HttpParams();
        return avatarUploadUrl + httpParams.build();
    }

}
