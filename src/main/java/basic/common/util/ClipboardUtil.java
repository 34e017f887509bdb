package basic.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import basic.common.platform.AppInstallChecker;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Clipboard, device, screen and clock helpers.
 */
public class ClipboardUtil {

    private static final String TAG = "ClipboardUtil";

    /**
     * Reads the text now on the clipboard and logs it; nothing is changed.
     */
    public static void checkClipboard(Activity activity) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).coerceToText(activity);
            Log.d(TAG, "clipboard: " + text);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Wall-clock time in milliseconds.
     */
    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return getTimeMillis();
    }

    public static long currentTime() {
        return getTimeMillis();
    }

    public static long getCurrentTime() {
        return getTimeMillis();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * MAC address of the Wi-Fi interface as "aa:bb:...", or "" when the system doesn't expose one.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A server path ("/upload/...") becomes a full url on the server; full urls stay as they are.
     */
    public static String getDownloadUrl(String url) {
        return ImageUrlUtils.resolveUrl(url);
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInstallChecker.isAppInstalled(context, packageName);
    }

    /**
     * Enables the view while its image is shown, disables it after a failed load.
     */
    public static void setViewState(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
