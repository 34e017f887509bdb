package basic.common.login.third;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
     * Asks WeChat for an auth code through the open SDK. Without WeChat installed it reports the
     * error at once. WeChat answers through the app's wxapi.WXEntryActivity.
     */
    private static class WechatLoginHandler extends ThirdLoginHandler {
        // Same app id as GameShareUtils and AppInstallChecker.
        private static final String WX_APP_ID = "YOUR_WX_APP_ID";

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
