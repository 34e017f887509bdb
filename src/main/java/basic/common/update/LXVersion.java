package basic.common.update;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A release of the app, as index/getAppVersionInfo/ reports it in "msg".
 */
public class LXVersion implements Serializable {
    private int versionCode;
    private String versionName;
    private String updateLog;
    private String downloadUrl;
    // 1 = the user must update
    private int force;

    public LXVersion(JSONObject json) {
        versionCode = json.optInt("versionCode");
        versionName = json.optString("versionName");
        updateLog = json.optString("updateLog");
        downloadUrl = json.optString("downloadUrl");
        force = json.optInt("force");
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForce() {
        return force;
    }
}
