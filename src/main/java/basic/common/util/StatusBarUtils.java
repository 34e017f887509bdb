/*
 * Switches an activity to a white status bar with dark icons, and on MIUI also sets the vendor
 * dark-mode window flag through reflection. MIUI is detected once by reading the system
 * build.prop, and the answer is cached in a static Boolean.
 */
package basic.common.util;

import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /** 是否miui上的标识Flag */
    public static Boolean miuiFlag;

    /**
     * 设置白色状态栏黑色字体
     */
    public static void setLightStatusBar(FragmentActivity activity) {
        // Below API 23 nothing changes, because the light-status-bar flag used at the end exists
        // only from that level.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (isMiui()) {
            Class clazz = activity.getWindow().getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Passing the flag as both value and mask sets just that bit; any failure is
                // printed, and the standard calls below still run.
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        activity.getWindow().setStatusBarColor(Color.WHITE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 是否miui系统
     */
    public static boolean isMiui() {
        // null means MIUI has not been checked yet; after the first call the cached result is
        // returned without reading the file again.
        if (miuiFlag != null) {
            return miuiFlag;
        }

        Properties prop = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(in);
            miuiFlag = !TextUtils.isEmpty(prop.getProperty("ro.miui.ui.version.code"));
        } catch (IOException e) {
            // An unreadable build.prop counts as not MIUI, and that false is cached too.
            miuiFlag = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return miuiFlag;
    }
}
