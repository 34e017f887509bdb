package basic.common.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import basic.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK on a worker thread, posts the progress as "com.zendanix.playgame.down.load.progress"
 * events (extra "downProgress", 0..100) and opens the package installer when done.
 */
public class ApkDownloader {
    private static final String TAG = "ApkDownloader";
    private static ApkDownloader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean downloading;

    private ApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    /**
     * The file is saved as "title.apk" in the app's download folder. One download runs at a time;
     * further calls while it runs are ignored.
     */
    public void download(final String url, final String title, final String description) {
        if (downloading) {
            return;
        }
        downloading = true;
        Log.d(TAG, "download " + title + ": " + description);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        final File apk = new File(dir, title + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = save(url.trim(), apk);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (ok) {
                            install(apk);
                        } else {
                            ToastUtil.show("下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean save(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        postProgress(progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            postProgress(100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(int progress) {
        Intent intent = new Intent("com.zendanix.playgame.down.load.progress");
        intent.putExtra("downProgress", progress);
        EventBus.getDefault().post(intent);
    }

    /**
     * The APK is shared with the installer through the app's FileProvider
     * ("<package>.fileprovider").
     */
    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
