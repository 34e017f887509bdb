package basic.common.login;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zendanix.playgame.model.manager.UserModel;

import basic.common.config.AppConfig;
import basic.common.share.ShareReporter;

/**
 * Hands a QQ / QZone share (from QQShare) to QQ connect and closes when QQ answers. A share QQ
 * reports done reports the share that UserModel holds as pending.
 */
public class QQCallBackAct extends Activity implements IUiListener {
    private static final String KEY_SHARE_DATA = "com.lianxi.plugin.activity.QQCallBackAct_share_data";
    private static final String KEY_SHARE_TYPE = "com.lianxi.plugin.activity.QQCallBackAct_share_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra(KEY_SHARE_DATA);
        if (data == null) {
            finish();
        } else if (getIntent().getIntExtra(KEY_SHARE_TYPE, 0) == 1) {
            Tencent.createInstance(AppConfig.qqAppId, this).shareToQzone(this, data, this);
        } else {
            Tencent.createInstance(AppConfig.qqAppId, this).shareToQQ(this, data, this);
        }
    }

    @Override
    public void onComplete(Object response) {
        ShareReporter.reportShare(UserModel.getShareFlag(), UserModel.getShareGameId(), UserModel.getPlatform(),
                UserModel.getSharetoUid(), UserModel.getPlatformMethod());
        finish();
    }

    @Override
    public void onError(UiError error) {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }
}
