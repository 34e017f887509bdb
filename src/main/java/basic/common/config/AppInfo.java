package basic.common.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.config.AppConstants;

/**
 * Channel and version of the running app.
 */
public class AppInfo {

    private static final String CHANNEL_NAME = "official";

    public static int getChannelCode() {
        return AppConstants.channelId;
    }

    public static String getChannelId() {
        return String.valueOf(AppConstants.channelId);
    }

    public static String getChannelName() {
        return CHANNEL_NAME;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        LXApplication app = LXApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
