package basic.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.misc.LoginManager;

import java.io.File;

public class BitmapUtil {

    /**
     * Copies the app's private files (account, caches, records) to FileUtil2.getRootPath()/export/
     * and tells the user where they went. overwrite is handed to FileUtil2.copyFile.
     */
    public static void exportToStorage(Activity activity, boolean overwrite) {
        File target = new File(FileUtil2.getRootPath() + "/export/");
        try {
            copyDir(activity.getFilesDir(), target, overwrite);
            Toast.makeText(activity, target.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("导出失败");
        }
    }

    private static void copyDir(File from, File to, boolean overwrite) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            if (file.isDirectory()) {
                copyDir(file, new File(to, file.getName()), overwrite);
            } else {
                FileUtil2.copyFile(file, new File(to, file.getName()), overwrite);
            }
        }
    }

    /**
     * A null or already recycled bitmap is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Restarts the user session: with login set, the login flow runs again, from the saved token
     * when there is one, else from a new one.
     */
    public static void restart(LXApplication application, boolean login) {
        if (login) {
            LoginManager.getInstance().startLogin();
        }
    }
}
