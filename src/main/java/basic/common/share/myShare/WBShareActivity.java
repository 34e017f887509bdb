package basic.common.share.myShare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import basic.common.util.ToastUtil;

import java.io.File;
import java.io.Serializable;

/**
 * Hands a share (extra "key_share_data") to the Weibo app and closes. Without Weibo installed the
 * user is told and nothing is sent.
 */
public class WBShareActivity extends Activity {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * shareDataType: 1 text, 2 text with image, 5 text with image and link.
     */
    public static class SinaShareData implements Serializable {
        public int shareDataType;
        public String actionUrl;
        public String shareImageUrl;
        public String shareSummary;
        public String defaultText;
        public String mediaTitle;
        public String mediaDescription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SinaShareData data = (SinaShareData) getIntent().getSerializableExtra("key_share_data");
        if (data != null) {
            share(data);
        }
        finish();
    }

    private void share(SinaShareData data) {
        StringBuilder text = new StringBuilder();
        text.append(TextUtils.isEmpty(data.shareSummary) ? data.defaultText : data.shareSummary);
        if (data.shareDataType == 5 && !TextUtils.isEmpty(data.actionUrl)) {
            text.append(' ').append(data.actionUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, data.mediaTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        // Only a picture saved on the device can go along; a remote one stays out.
        if (data.shareDataType != 1 && data.shareImageUrl != null && new File(data.shareImageUrl).exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", new File(data.shareImageUrl)));
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("未安装微博");
            return;
        }
        startActivity(intent);
    }
}
