package basic.common.login.third;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
        // Same app id as GameShareUtils and AppInstallChecker.
        private static final String WX_APP_ID = "YOUR_WX_APP_ID";

        private static WechatLoginHandler waiting;

        private IWXAPI api;

        WechatLoginHandler(Activity activity, ThirdLoginHandler.LoginListener listener) {
            super(activity, 4, listener);
        }

        @Override
        public void login() {
            api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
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
     * QQ connect (com.tencent.tauth) is not part of this build, so a QQ sign-in can only report
     * the error.
     */
    private static class QQLoginHandler extends ThirdLoginHandler {

        QQLoginHandler(Activity activity, int type, ThirdLoginHandler.LoginListener listener) {
            super(activity, type, listener);
        }

        @Override
        public void login() {
            fail();
        }
    }
}
