package basic.common.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zendanix.playgame.R;

/**
 * The app's logger: log methods write to logcat, the Context methods show a short toast.
 * Empty messages show no toast.
 */
public class Logger {

    private static final String DEFAULT_TAG = "PlayGame";

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * With a Context the message is meant for the user, so it is shown as a toast.
     */
    public static void log(Context context, String msg) {
        toast(context, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String msg) {
        print(DEFAULT_TAG, msg);
    }

    public static void print(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }

    public static void toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        toast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        toast(context, msg);
    }

    public static void showNetworkError(Context context) {
        if (context != null) {
            toast(context, context.getString(R.string.net_error));
        }
    }

    public static void toastNetError(Context context) {
        showNetworkError(context);
    }
}
