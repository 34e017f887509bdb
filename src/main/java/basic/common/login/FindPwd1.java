package basic.common.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import basic.common.http.HTTPException;
import basic.common.http.HttpCallback2;
import basic.common.log.Logger;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;

import org.json.JSONObject;

/**
 * Forgotten password (from LoginDlg, extra "title"): phone, SMS code and a new password. The code
 * signs the user in to the account of that phone, then the new password is set for it.
 */
public class FindPwd1 extends BaseSmsAuthCodeAct {

    private Topbar topbar;
    private LoginEditLayout mobileLayout;
    private LoginEditLayout authCodeLayout;
    private LoginEditLayout passwordLayout;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_find_pwd_1;
    }

    @Override
    protected void initView(View rootView) {
        topbar = (Topbar) findView(R.id.topbar);
        mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);
        authCodeLayout = (LoginEditLayout) findView(R.id.cv_single_authcode);
        passwordLayout = (LoginEditLayout) findView(R.id.cv_single_password);
        submitButton = (Button) findView(R.id.regGoon);

        mobileLayout.setIcon(R.drawable.login_icon_phone);
        mobileLayout.setEditTextHint(getString(R.string.input_mobile));
        authCodeLayout.setIcon(R.drawable.login_icon_code);
        authCodeLayout.setEditTextHint(getString(R.string.input_authcode_hint));
        passwordLayout.setIcon(R.drawable.login_icon_password);
        passwordLayout.setEditTextHint(getString(R.string.find_pwd_new_pwd_hint));
        passwordLayout.setPasswordMode();
        onResetSendCodeView();
        authCodeLayout.setRightText(getString(R.string.find_pwd_get_authcode));

        String title = getIntent().getStringExtra("title");
        topbar.setTitle(title == null ? "" : title);
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        authCodeLayout.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCodeFromServer(mobileLayout.getEditText());
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
            }
        });
    }

    /**
     * The code check also needs a new password that passes isValidPassword.
     */
    @Override
    public boolean verifiAuthCode(EditText editText) {
        if (!super.verifiAuthCode(editText)) {
            return false;
        }
        String password = passwordLayout.getEditTextString();
        if (StringUtils.isEmpty(password)) {
            showToast(R.string.login_password_empty);
            passwordLayout.getEditText().requestFocus();
            return false;
        }
        if (!LoginApi.isValidPassword(password)) {
            showToast(R.string.password_noncompliant);
            passwordLayout.getEditText().requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void setSendCodeCommingView() {
    }

    @Override
    public void setSendCodeUnEnableView(int counts) {
        authCodeLayout.getRightText().setEnabled(false);
        authCodeLayout.setRightText(String.format(getString(R.string.resend_authcode_not_line), counts));
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_again_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_666666));
    }

    @Override
    public void onResetSendCodeView() {
        authCodeLayout.setRightText(getString(R.string.find_pwd_resend_authcode));
        authCodeLayout.getRightText().setEnabled(true);
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_9882ff));
    }

    @Override
    public void sendGetAuthCodeRequest(HttpCallback2 callback) {
        LoginApi.sendSmsCode(mobileLayout.getEditTextString(), 6, callback);
    }

    @Override
    public void onGetAuthdCodeComplete(String response) {
        dismissProgressDialog();
        try {
            int code = new JSONObject(response).optInt("code");
            if (code == 200) {
                authCodeLayout.getEditText().requestFocus();
                startCountThread();
                showToast(R.string.authcode_sended);
            } else {
                showToast(ResponseMessages.getInstance().getMessage(code));
                resetSendCode();
            }
        } catch (Exception e) {
            showToast(R.string.reg_info_error);
            resetSendCode();
        }
    }

    @Override
    public void sendCheckAuthCodeRequest(HttpCallback2 callback) {
        LoginApi.loginBySmsCode(activity, mobileLayout.getEditTextString(), authCodeLayout.getEditTextString(), callback);
    }

    /**
     * Signed in by the code: the account's token is kept, the profile reloads and the login
     * screens close, then the new password is sent.
     */
    @Override
    public void onCheckAuthCodeComplete(String response) {
        try {
            JSONObject root = new JSONObject(response);
            int code = root.optInt("code");
            if (code == 200) {
                LXApplication.getInstance().setToken(root.getJSONObject("msg").optString("token"));
                PageRouter.notifyLoginSuccess(eventBus);
                Intent it = new Intent("com.zendanix.playgame.action.update.login.process.end");
                it.putExtra("isReg", 0);
                it.putExtra("oauthType", 1);
                eventBus.post(it);
                resetPassword();
            } else {
                dismissProgressDialog();
                showToast(ResponseMessages.getInstance().getMessage(code));
                authCodeLayout.getEditText().setText("");
                canMatchCodeFromSMS = false;
            }
        } catch (Exception e) {
            dismissProgressDialog();
            showToast(R.string.reg_info_error);
        }
    }

    private void resetPassword() {
        LoginApi.resetPassword(activity, authCodeLayout.getEditTextString(), passwordLayout.getEditTextString(), new HttpCallback2() {
            @Override
            public void onComplete(Object tag, String response) {
                dismissProgressDialog();
                try {
                    int code = new JSONObject(response).optInt("code");
                    if (code == 200) {
                        showToast(R.string.find_pwd_success);
                        finish();
                    } else {
                        showToast(ResponseMessages.getInstance().getMessage(code));
                    }
                } catch (Exception e) {
                    showToast(R.string.reg_info_error);
                }
            }

            @Override
            public void onError(Object tag, HTTPException e) {
                dismissProgressDialog();
                Logger.toastNetError(activity);
            }
        });
    }

    @Override
    public void onGetAuthCodeFromSms(String code) {
        authCodeLayout.getEditText().setText(code);
        authCodeLayout.getEditText().setSelection(code.length());
        checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
    }
}
