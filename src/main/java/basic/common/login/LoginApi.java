package basic.common.login;

import android.content.Context;
import android.content.Intent;

import basic.common.http.HTTPException;
import basic.common.http.HttpCallback;
import basic.common.http.HttpCallback2;
import basic.common.http.HttpHelper;
import basic.common.http.HttpParams;
import basic.common.util.ActivityStarter;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.config.AppConfig;
import com.zendanix.playgame.misc.ContactManager;
import com.zendanix.playgame.ui.common.MainActivity;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Login, register, binding and logout: the server calls of the login screens and the routes
 * between them. Calls that take an HttpCallback2 hand the reply text to the caller, which reads
 * code and msg itself.
 */
public class LoginApi {

    private static final String sendSmsCodeUrl = AppConfig.apiRootUrl + "login/sendSmsCode/";
    private static final String smsLoginUrl = AppConfig.apiRootUrl + "login/smsLogin/";
    private static final String passwordLoginUrl = AppConfig.apiRootUrl + "login/passwordLogin/";
    private static final String mobileLoginUrl = AppConfig.apiRootUrl + "login/mobileLogin/";
    private static final String isBoundUrl = AppConfig.apiRootUrl + "login/isBound/";
    private static final String thirdLoginUrl = AppConfig.apiRootUrl + "login/thirdLogin/";
    private static final String bindCellphoneUrl = AppConfig.apiRootUrl + "user/bindCellphone/";
    private static final String bindThirdUrl = AppConfig.apiRootUrl + "user/bindThird/";
    private static final String resetPasswordUrl = AppConfig.apiRootUrl + "user/resetPassword/";

    // ---------------------------------------------------------------------
    // Routes
    // ---------------------------------------------------------------------

    /**
     * Opens the main screen; the start sequence ends here.
     */
    public static void enterMainActivity(Context context) {
        ActivityStarter.startActivity(context, new Intent(context, MainActivity.class));
    }

    /**
     * Opens the list of login methods.
     */
    public static void goLogin(Context context) {
        ActivityStarter.startActivity(context, new Intent(context, LoginDlgList.class));
    }

    /**
     * A guest (no phone, QQ or WeChat bound) is sent to login and true is returned; otherwise
     * nothing happens and false is returned.
     */
    public static boolean goLoginIfGuest(Context context) {
        if (LXApplication.getInstance().isGuest()) {
            goLogin(context);
            return true;
        }
        return false;
    }

    /**
     * Opens the phone-number and SMS-code login, which registers new numbers.
     */
    public static void goRegister(Context context) {
        ActivityStarter.startActivity(context, new Intent(context, RegQC1.class));
    }

    /**
     * Drops the account, its token and its contact lists, then tells MainActivity so it starts a new guest session.
     */
    public static void logout(Context context, EventBus eventBus) {
        LXApplication.getInstance().clearAccountInfo();
        ContactManager.getInstance().clear();
        eventBus.post(new Intent("com.zendanix.playgame.action.update.log.out"));
    }

    public static void logoutAndGoLogin(Context context, EventBus eventBus) {
        logout(context, eventBus);
        goLogin(context);
    }

    // ---------------------------------------------------------------------
    // Local checks
    // ---------------------------------------------------------------------

    /**
     * The phone number of the signed-in account, or "" (none, or after a logout).
     */
    public static String getLastLoginPassport(Context context) {
        String cellphone = LXApplication.getInstance().getContact2().getCellphone();
        return cellphone == null ? "" : cellphone;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isValidCellphone(String cellphone) {
        return cellphone != null && cellphone.matches("1\\d{10}");
    }

    /**
     * 6 to 20 characters, none of them whitespace.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }

    public static String removeWhitespace(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }

    // ---------------------------------------------------------------------
    // Server calls
    // ---------------------------------------------------------------------

    /**
     * type: 1 login, 2 bind phone, 6 change password. A resend within 60 s gets code 5006.
     */
    public static void sendSmsCode(String phone, int type, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("type", type);
        httpParams.setAction("sendSmsCode");
        HttpHelper.send(sendSmsCodeUrl, httpParams, raw(callback));
    }

    /**
     * Reply msg {token, isReg}. An unknown number registers; the guest token rides along so its
     * account can become the new one.
     */
    public static void loginBySmsCode(Context context, String phone, String code, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("code", code);
        httpParams.setAction("smsLogin");
        HttpHelper.send(smsLoginUrl, httpParams, raw(callback));
    }

    /**
     * Reply msg {token, isReg}.
     */
    public static void loginByCellphonePassword(Context context, String account, String password, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("account", account);
        httpParams.put("password", password);
        httpParams.setAction("passwordLogin");
        HttpHelper.send(passwordLoginUrl, httpParams, raw(callback));
    }

    /**
     * The legacy login: reply {ok, code, msg, data:{loginStatus, apiCode}}.
     */
    public static void loginByPassword(String mobile, String password, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("password", password);
        httpParams.setAction("mobileLogin");
        HttpHelper.send(mobileLoginUrl, httpParams, raw(callback));
    }

    /**
     * Reply msg 1 when the account already exists. type: 1 phone, 4 WeChat, 9 QQ.
     */
    public static void isBound(String account, int type, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("account", account);
        httpParams.put("type", type);
        httpParams.setAction("isBound");
        HttpHelper.send(isBoundUrl, httpParams, callback);
    }

    /**
     * Reply msg {token, isReg}. oldToken is the guest's, so a new account can take it over.
     */
    public static void thirdPartyLogin(String openId, String unionId, int oauthType, String oldToken,
                                       String logo, String name, int gender, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("openId", openId);
        httpParams.put("unionId", unionId);
        httpParams.put("oauthType", oauthType);
        httpParams.put("oldToken", oldToken);
        httpParams.put("logo", logo);
        httpParams.put("name", name);
        httpParams.put("gender", gender);
        httpParams.setAction("thirdLogin");
        HttpHelper.send(thirdLoginUrl, httpParams, callback);
    }

    /**
     * Binds the phone to the signed-in account. Code 8295: the number belongs to another one.
     */
    public static void bindCellphone(Context context, String phone, String code, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("code", code);
        httpParams.setAction("bindCellphone");
        HttpHelper.send(bindCellphoneUrl, httpParams, raw(callback));
    }

    /**
     * type: 4 WeChat, 9 QQ. Code 8295: the third-party account belongs to another one.
     */
    public static void bindThirdAccount(Context context, String openId, String unionId, int type, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("openId", openId);
        httpParams.put("unionId", unionId);
        httpParams.put("type", type);
        httpParams.setAction("bindThird");
        HttpHelper.send(bindThirdUrl, httpParams, raw(callback));
    }

    /**
     * Sets a new password for the signed-in account, checked by the SMS code sent to its phone.
     */
    public static void resetPassword(Context context, String code, String password, HttpCallback2 callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("password", password);
        httpParams.setAction("resetPassword");
        HttpHelper.send(resetPasswordUrl, httpParams, raw(callback));
    }

    /**
     * Hands HttpHelper's answer to a raw-reply listener: the reply as the server sent it, or a
     * network error.
     */
    private static HttpCallback raw(final HttpCallback2 callback) {
        return new HttpCallback() {
            @Override
            public boolean onReply(Object tag, String raw) {
                callback.onComplete(tag, raw);
                return true;
            }

            @Override
            public void onError(Object tag, String msg, String raw, int code) {
                callback.onError(tag, new HTTPException(new IOException(msg)));
            }
        };
    }
}
