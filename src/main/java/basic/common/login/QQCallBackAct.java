package basic.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Hands a QQ / QZone share (from QQShare) to the QQ app and closes. QQ connect (com.tencent.tauth)
 * is not part of this build, so the share goes to QQ as plain text: summary and link. Without QQ
 * installed nothing is sent.
 */
public class QQCallBackAct extends Activity {
    private static final String KEY_SHARE_DATA = "com.lianxi.plugin.activity.QQCallBackAct_share_data";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra(KEY_SHARE_DATA);
        if (data != null) {
            share(data);
        }
        finish();
    }

    private void share(Bundle data) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(data.getString("summary"))) {
            text.append(data.getString("summary"));
        }
        if (!TextUtils.isEmpty(data.getString("targetUrl"))) {
            text.append(text.length() > 0 ? " " : "").append(data.getString("targetUrl"));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
