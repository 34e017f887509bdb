/*
 * Listens for incoming SMS broadcasts, rebuilds one message body from all of its PDU parts and
 * passes the whole text to the SmsCodeCallback given at construction.
 */
package basic.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import basic.common.log.Logger;
import basic.common.util.StringUtils;

public class SMSReceiver extends BroadcastReceiver {
    private Context appContext;
    private SmsCodeCallback codeCallback;

    public SMSReceiver(Context context, SmsCodeCallback callback) {
        this.appContext = context;
        this.codeCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops any other broadcast action before reading the extras.
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) return;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A long SMS arrives as several PDUs; each becomes an SmsMessage, and their bodies are
            // joined in order.
            Object[] objs = (Object[]) bundle.get("pdus");  //pdus: protocol data unit
            SmsMessage[] messages = new SmsMessage[objs.length];
            for (int i = 0; i < objs.length; i++)
                messages[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
            StringBuffer body = new StringBuffer();
            for (SmsMessage msg : messages) {
                body.append(msg.getDisplayMessageBody());
            }
            // Only the body length is logged, not its content.
            Logger.debug("sms", "get code sms, length = " + body.length());
            // Skips empty bodies and a null callback; the callback gets the full text, not an
            // extracted code.
            if (StringUtils.isNotEmpty(body.toString()) && codeCallback != null) {
                codeCallback.onCodeReceived(body.toString());
            }
        }
    }

    /**
     * 验证码回调
     */
    public interface SmsCodeCallback {

        void onCodeReceived(String code);
    }
}
