/*
 * Opens an SMS app with the ShareData summary as the message body; no other field of ShareData is
 * used.
 */
package basic.common.share.myShare;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

public class SmsShare extends ShareTarget {


    public SmsShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareData shareData) {
        // From API 19 on, an ACTION_SEND text intent is used and is pinned to the default SMS
        // package when the system reports one. When no package is reported, setPackage is skipped
        // and Android resolves the intent itself.
        if (Build.VERSION.SDK_INT >= 19) {  //4.4+开始支持系统短信的分享
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context); //[获取]默认的短信应用
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra("sms_body", shareData.getSummary());
            sendIntent.setType("text/plain");

            if (defaultSmsPackageName != null) {//如果我们的手机上有默认的短信应用
                sendIntent.setPackage(defaultSmsPackageName);
            }
            context.startActivity(sendIntent);
        } else {
            // Below API 19, the code falls back to ACTION_VIEW with the mms-sms directory type and
            // the same sms_body extra.
            Intent shortMessageIntent = new Intent(Intent.ACTION_VIEW);
            shortMessageIntent.setType("vnd.android-dir/mms-sms");
            shortMessageIntent.putExtra("sms_body", shareData.getSummary());
            context.startActivity(shortMessageIntent);
        }

    }
}
