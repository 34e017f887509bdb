package com.zendanix.playgame.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendanix.playgame.model.manager.UserModel;

import org.json.JSONObject;

import java.util.HashMap;

import basic.common.config.AppConfig;
import basic.common.login.third.ThirdLoginFactory;
import basic.common.share.ShareReporter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's answers to the app. A sign-in's code is exchanged for the token and the user's profile
 * at WeChat's OAuth API (sns/oauth2/access_token, sns/userinfo), which can't be reached here, so
 * the app's server answers them; the result goes to the waiting sign-in. A share's answer reports
 * the share that UserModel holds as pending.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // The app id is AppConfig.wxAppId, as ThirdLoginFactory uses; the secret is not in the tree.
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String OAUTH_URL = AppConfig.baseUrlWithSlash + "sns/";
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConfig.wxAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    signIn(code);
                }
            }).start();
        } else if (resp instanceof SendAuth.Resp) {
            ThirdLoginFactory.onWechatAnswer(null, null);
        } else if (resp instanceof SendMessageToWX.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ShareReporter.reportShare(UserModel.getShareFlag(), UserModel.getShareGameId(), UserModel.getPlatform(),
                    UserModel.getSharetoUid(), UserModel.getPlatformMethod());
        }
    }

    private static void signIn(String code) {
        String openId = null;
        final HashMap<String, String> info = new HashMap<>();
        try {
            JSONObject token = get("oauth2/access_token?appid=" + AppConfig.wxAppId + "&secret=" + WX_APP_SECRET
                    + "&code=" + code + "&grant_type=authorization_code");
            JSONObject user = get("userinfo?access_token=" + token.getString("access_token")
                    + "&openid=" + token.getString("openid"));
            info.put("unionid", user.optString("unionid"));
            info.put("thirdName", user.optString("nickname"));
            info.put("thirdLogo", user.optString("headimgurl"));
            info.put("thirdGender", user.optString("sex"));
            info.put("accessToken", token.getString("access_token"));
            info.put("refreshToken", token.optString("refresh_token"));
            openId = user.getString("openid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String answer = openId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ThirdLoginFactory.onWechatAnswer(answer, info);
            }
        });
    }

    private static JSONObject get(String path) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(OAUTH_URL + path).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
