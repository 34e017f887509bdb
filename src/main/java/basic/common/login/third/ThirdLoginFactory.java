package basic.common.login.third;

import android.app.Activity;

import basic.common.config.AppConfig;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Makes the sign-in handler for a third-party type: 4 WeChat, 9 QQ.
 */
public class ThirdLoginFactory {

    public static ThirdLoginHandler createHandler(Activity activity, int type, ThirdLoginHandler.LoginListener listener) {
        if (type == 4) {
            return new WechatLoginHandler(activity, listener);
        }
        return new QQLoginHandler(activity, type, listener);
    }

    /**
     * WeChat's sign-in answer (wxapi.WXEntryActivity) for the waiting WeChat sign-in: the user's
     * openId and profile, or a null openId when it failed.
     */
    public static void onWechatAnswer(String openId, HashMap<String, String> info) {
        WechatLoginHandler handler = WechatLoginHandler.waiting;
        WechatLoginHandler.waiting = null;
        if (handler != null && openId != null) {
            handler.complete(openId, info);
        } else if (handler != null) {
            handler.fail();
        }
    }

    /**
     * Asks WeChat for an auth code through the open SDK. Without WeChat installed it reports the
     * error at once. WeChat answers through the app's wxapi.WXEntryActivity.
     */
    private static class WechatLoginHandler extends ThirdLoginHandler {
        private static WechatLoginHandler waiting;

        private IWXAPI api;

        WechatLoginHandler(Activity activity, ThirdLoginHandler.LoginListener listener) {
            super(activity, 4, listener);
        }

        @Override
        public void login() {
            api = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId, true);
            api.registerApp(AppConfig.wxAppId);
            if (!api.isWXAppInstalled()) {
                fail();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login" + System.currentTimeMillis();
            waiting = this;
            if (!api.sendReq(req)) {
                fail();
            }
        }

        @Override
        public void release() {
            super.release();
            if (api != null) {
                api.detach();
                api = null;
            }
        }
    }

    /**
     * Signs in through QQ connect (com.tencent.tauth). Its answer carries the openid and token,
     * no profile.
     */
    private static class QQLoginHandler extends ThirdLoginHandler implements IUiListener {
        QQLoginHandler(Activity activity, int type, ThirdLoginHandler.LoginListener listener) {
            super(activity, type, listener);
        }

        @Override
        public void login() {
            Tencent.createInstance(AppConfig.qqAppId, activity).login(activity, "all", this);
        }

        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            HashMap<String, String> info = new HashMap<>();
            for (String key : new String[]{"unionid", "thirdName", "thirdLogo", "thirdGender"}) {
                info.put(key, "");
            }
            info.put("accessToken", json.optString("access_token"));
            complete(json.optString("openid"), info);
        }

        @Override
        public void onError(UiError error) {
            fail();
        }

        @Override
        public void onCancel() {
            fail();
        }
    }
}
