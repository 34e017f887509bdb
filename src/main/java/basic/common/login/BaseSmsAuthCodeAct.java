/*
 * Base activity for screens that request and then check an SMS verification code. Subclasses build
 * the actual requests and draw the send-code control; this class validates input, shows the
 * progress dialog and runs a once-per-second countdown through a Runnable and a Handler. It also
 * listens for incoming SMS and pulls the code out automatically. resetCountdown restores the
 * counter when a code request starts, startCountThread must then be called to begin ticking
 * (BindMobileAct does this after a successful reply), and resetSendCode cancels the pending tick.
 * The SMS receiver is registered in registerComponent and must be released through
 * unRegisterComponet.
 */
package basic.common.login;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import basic.common.log.Logger;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback2;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;

import com.zendanix.playgame.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseSmsAuthCodeAct extends AbsBaseFragmentActivity {

    // ---------------------------------------------------------------------
    //
    // 内部变量
    //
    // ---------------------------------------------------------------------

    public int MAX_CHECK = 60;
    /**
     * Restored to MAX_CHECK only in resetCountdown, that is, when a new code request starts.
     */
    private int countdown = MAX_CHECK;

    /**
     * Created in registerComponent; unRegisterComponet expects it to be the same registered
     * instance.
     */
    private SMSReceiver smsReceiver;
    /**
     * Gate for onReceiveSMS: set true whenever a code request starts; only a subclass sets it back
     * to false.
     */
    public boolean canMatchCodeFromSMS = false;

    // ---------------------------------------------------------------------
    //
    // 重写函数
    //
    // ---------------------------------------------------------------------

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onAfterInit(boolean hasPermission) {

    }

    @Override
    public void registerComponent() {
        smsReceiver = new SMSReceiver(activity, new SMSReceiver.SmsCodeCallback() {
            @Override
            public void onCodeReceived(String messageBody) {
                onReceiveSMS(messageBody);
            }
        });
        // Listens for the system SMS_RECEIVED broadcast and forwards each message body to
        // onReceiveSMS.
        registerReceiver(smsReceiver,
                new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    public void unRegisterComponet() {
        // Must pair with registerComponent, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(smsReceiver);
    }

    // ---------------------------------------------------------------------
    //
    // 公共函数
    //
    // ---------------------------------------------------------------------

    public void resetSendCode() {
        // Removing the queued runnable ends the tick chain; countdown keeps its current value, and
        // only resetCountdown restores it.
        handler.removeCallbacks(countdownRunnable);
        onResetSendCodeView();
    }

    // ---------------------------------------------------------------------
    //
    // 内部函数
    //
    // ---------------------------------------------------------------------

    private void showCountdownTick() {
        // Shows the current value, then schedules the next tick one second later, so each tick
        // queues exactly one successor.
        setSendCodeUnEnableView(countdown);
        handler.postDelayed(countdownRunnable, 1000);
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable only posts message 101000; decrementing and redrawing happen in
            // handleMessage.
            handler.sendEmptyMessage(101000);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, the tick is dropped without scheduling another, so
            // the chain stops.
            if (isFinishing()) return;
            switch (msg.what) {
                case 101000:
                    countdown--;
                    // With MAX_CHECK 60, the first tick after startCountThread shows 59 and the
                    // sixtieth shows 0. One second later countdown becomes -1, so resetSendCode
                    // restores the button.
                    if (countdown >= 0) {
                        showCountdownTick();
                    } else {
                        resetSendCode();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void resetCountdown() {
        // Redraws the control before restoring the counter; no tick is scheduled here.
        setSendCodeCommingView();
        countdown = MAX_CHECK;
    }

    public void startCountThread() {
        // Only schedules the first tick one second out; it does not reset countdown, so
        // resetCountdown should run before it.
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Returns false without a toast when editText is null. Otherwise it returns false with a toast
     * and focus on an empty field or a number rejected by LoginApi.isValidCellphone, and true in
     * all other cases.
     */
    public boolean verifiMobile(EditText editText) {
        if (editText != null) {
            String content = editText.getText().toString();
            // 1.判空
            if (StringUtils.isEmpty(content)) {
                Logger.toast(activity, "请输入手机号");
                editText.requestFocus();
                return false;
            }
            // 2.验证手机号码
            else if (!LoginApi.isValidCellphone(content)) {
                showToast(R.string.moible_noncompliant);
                editText.requestFocus();
                return false;
            }
            return true;
        }
        Logger.log("login", "BaseSmsAuthCodeAct verifiMobile editText is null");
        return false;
    }

    /**
     * 输入是否全部填写的验证
     *
     * @param editText
     * @return
     */
    public boolean verifiAuthCode(EditText editText) {
        // Checks only that the code is not empty; its length and format are left to the server.
        if (editText != null) {
            String content = editText.getText().toString();
            // 1.判空
            if (StringUtils.isEmpty(content)) {
                Logger.toast(activity, "验证码不能为空");
                editText.requestFocus();
                return false;
            }
            return true;
        }
        Logger.log("login", "BaseSmsAuthCodeAct verifiAuthCode editText is null");
        return false;
    }

    /**
     * 向服务器端请求验证码
     * (输入框内为手机号码)
     *
     * @param editText
     */
    public void getAuthCodeFromServer(EditText editText) {
        boolean isVaildeCode = verifiMobile(editText);
        // Order matters: the SMS gate opens and the counter resets before the request leaves, so a
        // fast SMS can already be matched.
        if (isVaildeCode) {
            canMatchCodeFromSMS = true;
            showProgressDialog();
            resetCountdown();
            sendGetAuthCodeRequest(new HttpCallback2() {
                @Override
                public void onComplete(Object tag, String response) {
                    // The progress dialog is not dismissed here; onGetAuthdCodeComplete must do
                    // it.
                    onGetAuthdCodeComplete(response);
                }

                @Override
                public void onError(Object tag, HTTPException error) {
                    dismissProgressDialog();
                    Logger.toastNetError(activity);
                    // A failed request re-enables the send-code control at once.
                    resetSendCode();
                }
            });
        }
    }

    /**
     * 向服务器端请求验证码
     * (该手机号码已通过)
     *
     * @param cellphone
     */
    public void getAuthCodeFromServer(String cellphone) {
        // Skips the toast and focus handling, so an invalid number is ignored silently.
        if (LoginApi.isValidCellphone(cellphone)) {
            canMatchCodeFromSMS = true;
            showProgressDialog();
            resetCountdown();
            sendGetAuthCodeRequest(new HttpCallback2() {
                @Override
                public void onComplete(Object tag, String response) {
                    onGetAuthdCodeComplete(response);
                }

                @Override
                public void onError(Object tag, HTTPException error) {
                    dismissProgressDialog();
                    Logger.toastNetError(activity);
                    resetSendCode();
                }
            });
        }
    }

    /**
     * 验证验证码
     * (输入框内为手机号码以及验证码)
     */
    public void checkAuthCodeFromServer(EditText editText1, EditText editText2) {
        boolean isVaildeMobile = verifiMobile(editText1);
        // The short circuit means the code field is checked only after the mobile passes, so at
        // most one toast appears.
        if (isVaildeMobile && verifiAuthCode(editText2)) {
            showProgressDialog();
            sendCheckAuthCodeRequest(new HttpCallback2() {
                @Override
                public void onComplete(Object tag, String response) {
                    // Any reply stops the countdown and restores the button, whatever its code,
                    // before the subclass reads it.
                    resetSendCode();
                    onCheckAuthCodeComplete(response);
                }

                @Override
                public void onError(Object tag, HTTPException error) {
                    dismissProgressDialog();
                    // Unlike the code-request error path, this leaves the countdown running.
                    Logger.toast(activity, getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 验证验证码
     * (该手机号码已通过)
     */
    public void checkAuthCodeFromServer(String cellphone, EditText editText) {
        // Only the code field is validated; the request itself is built by
        // sendCheckAuthCodeRequest.
        boolean isVaildeCode = verifiAuthCode(editText);
        if (isVaildeCode) {
            showProgressDialog();
            sendCheckAuthCodeRequest(new HttpCallback2() {
                @Override
                public void onComplete(Object tag, String response) {
                    resetSendCode();
                    onCheckAuthCodeComplete(response);
                }

                @Override
                public void onError(Object tag, HTTPException error) {
                    dismissProgressDialog();
                    Logger.toast(activity, getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 收到短信
     *
     * @param msg
     * @Title: onReceiveSMS
     */
    public void onReceiveSMS(String msg) {
        try {
            if (canMatchCodeFromSMS) {
                // The message must contain both the app_name string and the word for verification
                // code before any digits are looked at.
                if (msg.contains(activity.getString(com.tencent.xgmz.R.string.app_name)) && msg.contains("验证码")) {
                    Pattern p = Pattern.compile("[0-9]{4,6}");
                    Matcher m = p.matcher(msg);
                    String key = "";
                    // The loop keeps the last run of 4 to 6 digits, so a message with 1234 and
                    // later 98765 yields 98765, while a 2-digit number is never taken.
                    while (m.find()) {
                        key = m.group(0);
                        Logger.debug("sms", "find code");
                    }
                    if (StringUtils.isNotEmpty(key)) {
                        onGetAuthCodeFromSms(key);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null message, is caught and printed, so a bad SMS never
            // reaches the subclass.
            e.printStackTrace();
        }
    }

    /**
     * 短信匹配到验证码后回调
     *
     * @param code
     */
    public abstract void onGetAuthCodeFromSms(String code);

    /**
     * 初始化"获取验证码"
     */
    public abstract void setSendCodeCommingView();

    /**
     * 获取验证码倒计时的视图
     */
    public abstract void setSendCodeUnEnableView(int timesSum);

    /**
     * 设置"获取验证码"UI界面
     *
     */
    public abstract void onResetSendCodeView();

    /**
     * 发送验证码获取的请求
     */
    public abstract void sendGetAuthCodeRequest(HttpCallback2 backListener);

    /**
     * 发送验证验证码请求
     */
    public abstract void sendCheckAuthCodeRequest(HttpCallback2 backListener);

    /**
     * 获取验证码返回数据
     *
     * @param response
     */
    public abstract void onGetAuthdCodeComplete(String response);

    /**
     * 验证验证码返回数据
     *
     */
    public abstract void onCheckAuthCodeComplete(String response);
}
