/*
 * Runs Weibo login in a screen that closes itself. onCreate reuses a valid stored token; otherwise
 * it starts SSO authorization, whose result reaches the SDK through onActivityResult, and a
 * successful authorization is saved. In both cases fetchUserInfo asks for the user's profile.
 * requestListener then posts an Intent on the default EventBus with the caller's action, the raw
 * reply and the uid.
 */
package basic.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import basic.common.config.AppConfig;
import basic.common.login.weibo.WeiboUserApi;
import basic.common.share.myShare.WeiboTokenStore;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.zendanix.playgame.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微博授权页面
 */
public class WBAuthActivity extends Activity {
    /**
     * Extra holding the action the result intent will use; the next two keys name the extras for
     * the raw user reply and the uid.
     */
    public static final String KEY_RESPONSE_ACTION = "com.lianxi.plugin.activity.WBAuthActivity_RESPONSE_TYPE";
    public static final String KEY_RESPONSE_DATA = "com.lianxi.plugin.activity.WBAuthActivity_RESPONSE_DATA";
    public static final String KEY_RESPONSE_OPENID = "com.lianxi.plugin.activity.WBAuthActivity_RESPONSE_openid";

    private SsoHandler ssoHandler;

    private Oauth2AccessToken accessToken;
    private AuthInfo authInfo;
    /**
     * If the caller passes no action, the result intent is built with a null action.
     */
    private String responseAction;// 响应Action

    class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            accessToken.getPhoneNum();
            // Only a valid session goes on to fetch user info and save the token; otherwise a
            // toast shows the failure text plus any code that came back.
            if (accessToken.isSessionValid()) {
                fetchUserInfo(false);
                WeiboTokenStore.saveToken(WBAuthActivity.this, accessToken);
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(WBAuthActivity.this, message, Toast.LENGTH_LONG).show();
            }
            // Finishes in every branch, right after starting the user-info request.
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(WBAuthActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        responseAction = intent.getStringExtra(KEY_RESPONSE_ACTION);

        // Combines the app key, the fixed redirect URL and WEIBO_SCOPE, which is declared at the
        // end of the class.
        authInfo = new AuthInfo(this, AppConfig.appKey, "https://api.weibo.com/oauth2/default.html", WEIBO_SCOPE);
        ssoHandler = new SsoHandler(this, authInfo);
        accessToken = WeiboTokenStore.loadToken(this);
        // A valid stored token skips authorization entirely.
        if (accessToken.isSessionValid()) {
            fetchUserInfo(true);
            return;
        }
        authorizeAll();
    }

    public void authorizeByClient() {
        ssoHandler.authorizeClientSso(new WeiboAuthCallback());
    }

    public void authorizeByWeb() {
        ssoHandler.authorizeWeb(new WeiboAuthCallback());
    }

    public void authorizeAll() {
        // authorize lets the SDK choose between the client and the web flow; the two methods above
        // each force one flow.
        ssoHandler.authorize(new WeiboAuthCallback());
    }

    // 登出
    public void loginOut() {
        // Removes the stored token and replaces the field with an empty token.
        WeiboTokenStore.clearToken(getApplicationContext());
        accessToken = new Oauth2AccessToken();
    }

    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     *
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // Passes the SSO result to the SDK so that it can call WeiboAuthCallback.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 获取当前授权用户的信息
     */
    private void fetchUserInfo(boolean check) {
        WeiboUserApi service = new WeiboUserApi(this, AppConfig.appKey, accessToken);
        // The uid must be numeric, because Long.parseLong throws otherwise.
        service.showUser(Long.parseLong(accessToken.getUid()), requestListener);
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // Posted on EventBus.getDefault(), so only subscribers on the default bus receive it;
            // the activity finishes after posting.
            Intent intent = new Intent(responseAction);
            intent.putExtra(KEY_RESPONSE_DATA, response);
            intent.putExtra(KEY_RESPONSE_OPENID, accessToken.getUid());
            EventBus.getDefault().post(intent);
            WBAuthActivity.this.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Any failure shows a toast and finishes without posting a result.
            Toast.makeText(WBAuthActivity.this, "获取任务信息失败", Toast.LENGTH_LONG).show();
            WBAuthActivity.this.finish();
        }
    };
    /**
     * Comma-separated permissions requested at authorization and passed to AuthInfo in onCreate.
     */
    public static final String WEIBO_SCOPE = "email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";
}
