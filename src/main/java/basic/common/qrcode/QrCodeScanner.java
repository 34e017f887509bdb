package basic.common.qrcode;

import android.app.Activity;
import android.content.Intent;

import basic.common.util.ToastUtil;
import basic.common.util.UrlUtils;

import com.google.zxing.Result;
import com.zendanix.playgame.ui.common.CommonWebViewActivity;

/**
 * Acts on a QR code read from a picture: a web link opens in the app's web page, any other text
 * is shown.
 */
public class QrCodeScanner {
    private static final QrCodeScanner instance = new QrCodeScanner();

    private QrCodeScanner() {
    }

    public static QrCodeScanner getInstance() {
        return instance;
    }

    public void handleResult(Activity activity, Result result) {
        String text = result.getText();
        if (UrlUtils.isValidUrl(text)) {
            activity.startActivity(new Intent(activity, CommonWebViewActivity.class)
                    .putExtra(CommonWebViewActivity.URL, text));
        } else {
            ToastUtil.show(text);
        }
    }
}
