package basic.common.login.third;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * One third-party sign-in (type 4 WeChat, 9 QQ), made by ThirdLoginFactory. login() starts it;
 * the listener gets the user's openId, or the error. What the third party told about the user is
 * kept per type until clearThirdInfo, under the keys openid, unionid, thirdName, thirdLogo,
 * thirdGender, accessToken and refreshToken.
 */
public abstract class ThirdLoginHandler {

    public interface LoginListener {
        void onThirdLoginCompelete(String openId, int type);

        void onThirdLoginError(int type);
    }

    private static final HashMap<Integer, HashMap<String, String>> thirdInfos = new HashMap<>();

    protected final Activity activity;
    protected final int type;
    protected LoginListener listener;

    protected ThirdLoginHandler(Activity activity, int type, LoginListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
    }

    public abstract void login();

    /**
     * The screen is going away: no answer reaches the listener after this.
     */
    public void release() {
        listener = null;
    }

    /**
     * A sign-in answered with the user's openId and profile.
     */
    protected void complete(String openId, HashMap<String, String> info) {
        info.put("openid", openId);
        synchronized (thirdInfos) {
            thirdInfos.put(type, info);
        }
        if (listener != null) {
            listener.onThirdLoginCompelete(openId, type);
        }
    }

    protected void fail() {
        if (listener != null) {
            listener.onThirdLoginError(type);
        }
    }

    /**
     * What the last sign-in of this type told about the user with this openId; empty if none.
     */
    public static HashMap<String, String> getThirdInfo(Context context, String openId, int type) {
        synchronized (thirdInfos) {
            HashMap<String, String> info = thirdInfos.get(type);
            if (info != null && info.get("openid").equals(openId)) {
                return new HashMap<>(info);
            }
        }
        return new HashMap<>();
    }

    public static HashMap<String, String> getUserInfo(Context context, String openId, int type) {
        return getThirdInfo(context, openId, type);
    }

    public static String getAccessToken(Context context, String openId, int type) {
        return getThirdInfo(context, openId, type).get("accessToken");
    }

    public static String getRefreshToken(int type) {
        synchronized (thirdInfos) {
            HashMap<String, String> info = thirdInfos.get(type);
            return info == null ? null : info.get("refreshToken");
        }
    }

    public static void clearThirdInfo(int type) {
        synchronized (thirdInfos) {
            thirdInfos.remove(type);
        }
    }
}
