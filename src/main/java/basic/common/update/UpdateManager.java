package basic.common.update;

import android.content.Context;
import android.content.Intent;

import basic.common.config.AppInfo;
import basic.common.http.HttpCallback;
import basic.common.storage.PrefsHelper;
import basic.common.util.DateUtil;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;

import org.json.JSONObject;

/**
 * Asks the server for the latest release, prompts with UpdateAct when it is newer than this
 * build, and downloads the chosen APK.
 */
public class UpdateManager {
    private static UpdateManager instance;
    private final Context context;

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    /**
     * A background check stays silent unless there is an update; a check the user asked for also
     * reports "up to date" and failures.
     */
    public void checkUpdate(final boolean isBackUpdate) {
        final int currentCode = AppInfo.getVersionCode();
        AppApi.getAppVersionInfo(currentCode, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                JSONObject msg = json.optJSONObject("msg");
                LXVersion version = msg == null ? null : new LXVersion(msg);
                if (version != null && version.getVersionCode() > currentCode
                        && !(isBackUpdate && version.getForce() != 1 && isIgnoredToday())) {
                    Intent intent = new Intent(context, UpdateAct.class);
                    intent.putExtra("obj", version);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (!isBackUpdate) {
                    ToastUtil.show("已是最新版本");
                }
            }

            @Override
            public void onFailed(Object tag, String msg) {
                if (!isBackUpdate) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 忽略 in UpdateAct holds off the start-up offer of an unforced release for the rest of that
     * day, and for as long as this run lasts; 立即更新 on a forced release clears both.
     */
    private boolean isIgnoredToday() {
        long ignoredAt = PrefsHelper.getInstance(context, 1L).getLong("CHECK_UPDATA_TIME", 0L);
        String today = DateUtil.format(System.currentTimeMillis() / 1000, "yyyyMMdd");
        return LXApplication.getInstance().isUpdateIgnored()
                || ignoredAt > 0 && today.equals(DateUtil.format(ignoredAt / 1000, "yyyyMMdd"));
    }

    public void upgrade(LXVersion version) {
        download(version.getDownloadUrl(), context.getString(R.string.app_name), version.getUpdateLog());
    }

    public void download(String url, String title, String description) {
        ApkDownloader.getInstance(context).download(url, title, description);
    }
}
