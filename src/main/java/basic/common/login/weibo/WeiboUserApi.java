package basic.common.login.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import basic.common.config.AppConfig;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Weibo's users/show: the profile JSON of a Weibo user, read with the signed-in access token.
 * weibo.com can't be reached here, so the request goes to the app's server at weibo/users/show.
 * The listener is called on the main thread.
 */
public class WeiboUserApi {

    private static final String usersShowUrl = AppConfig.baseUrlWithSlash + "weibo/users/show";
    private static final OkHttpClient client = new OkHttpClient();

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
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    failed(e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    failed("HTTP " + response.code() + ": " + body);
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(body);
                    }
                });
            }

            private void failed(final String message) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWeiboException(new WeiboException(message));
                    }
                });
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
