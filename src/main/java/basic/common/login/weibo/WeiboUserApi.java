package basic.common.login.weibo;

import android.content.Context;

import basic.common.config.AppConfig;
import basic.common.http.HttpHelper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Weibo's users/show: the profile JSON of a Weibo user, read with the signed-in access token.
 * weibo.com can't be reached here, so the request goes to the app's server at weibo/users/show.
 * The listener is called on the main thread.
 */
public class WeiboUserApi {

    private static final String usersShowUrl = AppConfig.baseUrlWithSlash + "weibo/users/show";

    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public WeiboUserApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void showUser(long uid, final RequestListener listener) {
        HttpUrl url = HttpUrl.get(usersShowUrl).newBuilder()
                .addQueryParameter("source", appKey)
                .addQueryParameter("access_token", accessToken.getToken())
                .addQueryParameter("uid", String.valueOf(uid))
                .build();
        HttpHelper.enqueue(new Request.Builder().url(url).get().build(), new HttpHelper.ReplyListener() {
            @Override
            public void onReply(int status, String raw) {
                if (status < 200 || status >= 300) {
                    listener.onWeiboException(new WeiboException("HTTP " + status + ": " + raw));
                } else {
                    listener.onComplete(raw);
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onWeiboException(new WeiboException(e.getMessage()));
            }
        });
    }
}
