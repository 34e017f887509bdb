package basic.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import basic.common.widget.application.LXApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * ToastUtils plus the small statics callers reach through this name: dp sizes, the seconds
 * clock, the device ip and the login sign.
 */
public class ToastUtil extends ToastUtils {

    public static void showToast(String message) {
        show(message);
    }

    /**
     * Shows a string resource.
     */
    public static void show(int resId) {
        show(LXApplication.getInstance().getString(resId));
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static int dip2px(float dp) {
        return DensityUtil.dip2px(LXApplication.getInstance(), dp);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Unix time in seconds. The ad limits (intervals, hour windows) are kept on this clock.
     */
    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getTimeMillis() {
        return currentSeconds();
    }

    public static long getTimestamp() {
        return currentSeconds();
    }

    /**
     * The first IPv4 address of this device that is not loopback, or "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The ip the server reported, trimmed; without one, this device's own address.
     */
    public static String formatIp(Context context, String ip) {
        return TextUtils.isEmpty(ip) ? getIpAddress(context) : ip.trim();
    }

    /**
     * MD5 of the fields joined in the order given.
     */
    public static String createSign(long timestamp, String username, String ip, Object gameIdStart,
                                    Object gameIdEnd, String password, int loginType, Object appKey) {
        return EncryptUtils.encrypt("" + timestamp + username + ip + gameIdStart + gameIdEnd
                + password + loginType + appKey);
    }
}
