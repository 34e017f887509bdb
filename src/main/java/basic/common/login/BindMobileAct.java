/*
 * Screen that binds a phone number to the signed-in account using an SMS code. Both the send-code
 * text and the bind button first request READ_PHONE_STATE. dealPermissionsRequest then routes
 * request code 2002 to a code request and 2001 to the check. It overrides the base validation with
 * string-resource toasts and builds both requests with LoginApi. It also styles the countdown on
 * the right-hand text and handles both server replies. A successful bind updates the cached
 * contact's phone, posts a success intent on the event bus and closes the screen.
 */
package basic.common.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import basic.common.controller.IPermissionEnum;
import basic.common.http.HttpCallback2;
import basic.common.model.CloudContact;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */

public class BindMobileAct extends BaseSmsAuthCodeAct {
    private Topbar topbar;
    private LoginEditLayout mobileLayout;
    private LoginEditLayout authCodeLayout;
    private Button goonButton;//去绑定按钮

    // ---------------------------------------------------------------------
    //
    // 重写函数
    //
    // ---------------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        // initView casts the views found under topbar, regGoon, cv_single_mobile and
        // cv_single_authcode in this layout.
        return R.layout.act_login_reg_qc_1;
    }

    @Override
    protected void initView(View rootView) {
        topbar = (Topbar) findView(R.id.topbar);
        goonButton = (Button) findView(R.id.regGoon);
        mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);
        authCodeLayout = (LoginEditLayout) findView(R.id.cv_single_authcode);
        // Styling and click wiring run after all four views are found, because both use them.
        initViewStyle();
        initViewClick();
    }

    public void initViewStyle() {
        authCodeLayout.setIcon(R.drawable.login_icon_code);
        mobileLayout.setIcon(R.drawable.login_icon_phone);
        authCodeLayout.getEditText().setHint(R.string.input_authcode_hint);
        authCodeLayout.getEditText().setHint(R.string.input_authcode_hint);
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_9882ff));
        // The right-hand text of the code field acts as the send-code button; the countdown
        // methods below toggle its enabled state.
        authCodeLayout.setRightText("获取验证码");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void initViewClick() {
        topbar.setTitle("手机号绑定");
        topbar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        goonButton.setText("去绑定");
        goonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sends nothing directly; the bind check runs only once the permission
                // result reaches dealPermissionsRequest with code 2001.
                requestPermission(2001,
                        new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.READ_PHONE_STATE});
            }
        });

        authCodeLayout.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(2002,
                        new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.READ_PHONE_STATE});
            }
        });
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] grantResults) {
        super.dealPermissionsRequest(requestCode, permissions, grantResults);
        // Nothing is sent unless checkPermissionResults accepts the grant results. The method
        // returns true in every case.
        if (checkPermissionResults(grantResults)) {
            if (requestCode == 2001) {
                checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
            } else if (requestCode == 2002) {
                // Opens the SMS gate before validation, so it stays open even when the mobile
                // number is rejected.
                canMatchCodeFromSMS = true;
                getAuthCodeFromServer(mobileLayout.getEditText());
            }
        }
        return true;
    }

    @Override
    public boolean verifiMobile(EditText editText) {
        // Unlike the base version, there is no null check, so editText must be non-null. An
        // invalid format shows a toast without moving focus.
        String content = editText.getText().toString();
        // 1.判空
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.input_mobile);
            mobileLayout.getEditText().requestFocus();
            return false;
        }
        // 2.验证手机号码
        else if (!LoginApi.isValidCellphone(content)) {
            showToast(R.string.moible_noncompliant);
            return false;
        }
        return true;

    }

    @Override
    public boolean verifiAuthCode(EditText editText) {
        // Same empty-only rule as the base class, but the toast comes from a string resource and
        // focus always goes to authCodeLayout.
        String content = editText.getText().toString();
        // 1.判空
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.authritycode_cant_empty);
            authCodeLayout.getEditText().requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setSendCodeCommingView() {

    }

    @Override
    public void setSendCodeUnEnableView(int timesSum) {
        authCodeLayout.getRightText().setEnabled(false);
        // Formats the resend string resource with the seconds remaining, and disables the text so
        // it cannot be clicked during the countdown.
        authCodeLayout.setRightText(String.format(getString(R.string.resend_authcode_not_line), timesSum));
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_again_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_666666));
    }

    @Override
    public void onResetSendCodeView() {
        // Resets to a label different from the initial one set in initViewStyle, and re-enables
        // the click.
        authCodeLayout.setRightText("发送验证码");
        authCodeLayout.getRightText().setEnabled(true);
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_f54b5b));
    }

    @Override
    public void onGetAuthdCodeComplete(String response) {
        dismissProgressDialog();
        try {
            String inputPhone = mobileLayout.getEditText().getText().toString();
            JSONObject result = new JSONObject(response);
            // optInt yields 0 when "code" is missing, so such a reply takes the error branch with
            // a looked-up message.
            int code = result.optInt("code");
            if (code == 200) {// 发送成功
                authCodeLayout.getEditText().requestFocus();
                // The countdown starts only after the server accepts, while the base class has
                // already reset the counter when the request began.
                startCountThread();
                showToast(R.string.authcode_sended);
            } else {
                String msg;
                // 8295 gets a fixed message; every other code is looked up in ResponseMessages.
                // Either way the send control is re-enabled.
                if (code == 8295) {
                    msg = "该手机账号已绑定其他账号";
                } else {
                    msg = ResponseMessages.getInstance().getMessage(code);
                }
                showToast(msg);
                resetSendCode();
            }
        } catch (JSONException e) {
            // A reply that is not JSON is treated like a failure and re-enables the send control.
            showToast(R.string.reg_info_error);
            resetSendCode();
        }
    }

    @Override
    public void sendGetAuthCodeRequest(HttpCallback2 backListener) {
        // Sends the mobile field's current text. The value 2 is passed unchanged to
        // LoginApi.sendSmsCode.
        LoginApi.sendSmsCode(mobileLayout.getEditText().getText().toString(), 2, backListener);
    }

    @Override
    public void onCheckAuthCodeComplete(String response) {
        dismissProgressDialog();
        try {
            JSONObject result = new JSONObject(response);
            int code = result.optInt("code");
            if (code == 200) {// 认证成功
                // On success the cached contact takes the bound number, other screens hear of it
                // through the event bus, and this screen closes.
                resetSendCode();
                CloudContact contact=LXApplication.getInstance().getContact2();
                contact.setCellphone(mobileLayout.getEditText().getText().toString());
                LXApplication.getInstance().updateContact(contact);
                eventBus.post(new Intent("com.lianxi.ismpbc.bind.accound.phone.success"));
                activity.finish();
            } else {
                showToast(ResponseMessages.getInstance().getMessage(code));
                // On rejection the code field is cleared and SMS matching is turned off, so later
                // messages do not auto-fill until a new code request reopens the gate.
                authCodeLayout.getEditText().setText("");
                canMatchCodeFromSMS = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The countdown was already reset by the base onComplete, so only a toast is needed
            // here.
            showToast(R.string.reg_info_error);
        }
    }

    @Override
    public void sendCheckAuthCodeRequest(HttpCallback2 backListener) {
        // Both fields are read when the request is sent, so edits made after validation are the
        // ones sent.
        String inputPhone = mobileLayout.getEditText().getText().toString();
        String inputAuthCode = authCodeLayout.getEditText().getText().toString();
        LoginApi.bindCellphone(activity, inputPhone, inputAuthCode, backListener);
    }

    @Override
    public void onGetAuthCodeFromSms(String code) {
        // Fills in the code from the SMS, moves the cursor to its end, and starts the bind check
        // at once without a click.
        authCodeLayout.getEditText().setText(code);
        authCodeLayout.getEditText().setSelection(code.length());
        checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
     * exception yields an empty string.
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStream inputStream = getResources().getAssets().open(fileName);
            int leng = inputStream.available();
            byte[] buffer = new byte[leng];
            inputStream.read(buffer);
            String text = new String(buffer, "UTF-8");
            Result = text;
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }
}
