/*
 * Runs a phone-number and password login screen. Tapping the continue button or pressing Enter in
 * the password field first requests the phone-state permission. Once the permission result
 * arrives, dealPermissionsRequest reads both fields and calls login, which checks them locally,
 * shows a progress dialog and sends the request through LoginApi. parseLoginResult stores the
 * returned token on success; otherwise it passes the numeric code to the static parseErrorCode,
 * which opens the auth-code screen, opens a frozen-account dialog or shows a message. The mobile
 * and password fields keep the last submitted values so an error can forward them to the auth-code
 * screen.
 */
package basic.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.controller.IPermissionEnum;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback2;
import basic.common.notify.Logger;
import basic.common.util.ClipboardUtil;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginDlg extends AbsBaseFragmentActivity implements View.OnKeyListener {

    // 错误编码定义
    public static final int ERRORCODE_ACCOUNT_NEED_AUTHCODE = -6;
    public static final int ERRORCODE_ACCOUNT_NEED_AUTHCODE_ERROR = -7;
    public static final int ERRORCODE_ACCOUNT_INVITATION_CODE = 2;
    public static final int ERRORCODE_NAME_PWD_WRONG = -1;
    public static final int ERRORCODE_ACCOUNT_DENINED = -101;
    /**
     * Intent extra keys that parseErrorCode uses to forward the submitted credentials to
     * LoginAuthCodeAct.
     */
    public static final String BUNDLE_PARAM_MOBILE = "mobile";
    public static final String BUNDLE_PARAM_PASSWORD = "password";
    public static final String LOGIN_ACCOUNT_DENINED_STR = "您的帐号存在违规情况，已做“冻结”账户处理。";
    /**
     * These two codes, like ERRORCODE_ACCOUNT_DENINED, open the frozen-account dialog in
     * parseErrorCode.
     */
    public static final int ACCOUNT_FORBIDDEN_TEMPORARY = -1014;
    public static final int ACCOUNT_FORBIDDEN = -1015;
    private RelativeLayout loginLayout;
    // 登录按钮
    private Button goonButton;
    // 忘记密码按钮
    private TextView forgetPwdView;
    // 密码输入框
    private LoginEditLayout authCodeLayout;
    // 显示手机号
    private LoginEditLayout mobileLayout;
    // 底部授权布局
    private LXauthBottomLayout authBottomLayout;
    // 注册
    private TextView regView;
    private Topbar topbar;
    // 调用方传入的 onOkActivity
    private String onOkActivity = "";
    /**
     * Set only after a login attempt passes local validation, and read back when parseLoginResult
     * routes a failure code.
     */
    private String mobile = "";
    private String password = "";

    @Override
    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initView(View v) {
        ClipboardUtil.checkClipboard(activity);
        loginLayout = (RelativeLayout) findView(R.id.loginDlgLayout);
        goonButton = (Button) findView(R.id.btn_goon);
        forgetPwdView = (TextView) findView(R.id.tv_forget_pwd);
        authCodeLayout = (LoginEditLayout) findView(R.id.cv_single_authcode);
        mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);
        authBottomLayout = (LXauthBottomLayout) findView(R.id.login_reg_auth_layout);
        regView = (TextView) findView(R.id.tv_reg);
        topbar = (Topbar) findView(R.id.topbar);
        initContentViews();
    }

    /**
     * 初始化内容布局
     */
    private void initContentViews() {
        mobileLayout.setIcon(R.drawable.login_icon_phone);
        authCodeLayout.setEditTextHint(getString(R.string.input_pwd_hint));
        authCodeLayout.setIcon(R.drawable.login_icon_password);
        authCodeLayout.setPasswordMode();
        authCodeLayout.getEditText().setOnKeyListener(this);

        // The empty statement skips prefilling when the stored passport is empty or is not a valid
        // cellphone number; only a valid stored number is copied into the mobile field.
        if (!StringUtils.isNotEmpty(LoginApi.getLastLoginPassport(activity)) || !LoginApi.isValidCellphone(LoginApi.getLastLoginPassport(activity)))
            ;
        else {
            mobileLayout.getEditText().setText(LoginApi.getLastLoginPassport(activity));
            // Puts the cursor after the prefilled number so the user can keep typing or delete
            // from the end.
            mobileLayout.getEditText().setSelection(LoginApi.getLastLoginPassport(activity).length());
        }
        setupListeners();
    }

    /**
     * 事件监听
     */
    private void setupListeners() {
        goonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is not started here; it runs only after the permission result reaches
                // dealPermissionsRequest.
                requestPermission(new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.READ_PHONE_STATE});
            }
        });
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, FindPwd1.class);
                intent.putExtra("title", "找回密码");
                startActivity(intent);
            }
        });
        regView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register link closes this screen, which returns to the activity that started
                // it.
                finish();
            }
        });
        topbar.setTitle("登录");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        onOkActivity = getIntent().getStringExtra("onOkActivity");
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("msg"))) {
        }
    }

    /**
     * Checks run in a fixed order (empty mobile, empty password, password rule), and each failure
     * returns before any network call. Previous field errors are cleared first so a stale error
     * does not linger.
     */
    protected void login(String mobile, String password) {
        mobileLayout.getEditText().setError(null);
        authCodeLayout.getEditText().setError(null);
        if (StringUtils.isEmpty(mobile)) {
            mobileLayout.getEditText().setError(getString(R.string.login_passport_empty));
            mobileLayout.getEditText().requestFocus();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            authCodeLayout.getEditText().setError(getString(R.string.login_password_empty));
            authCodeLayout.getEditText().requestFocus();
            return;
        }
        if (!LoginApi.isValidPassword(password)) {
            Logger.showMessage(activity, getString(R.string.password_noncompliant));
            return;
        }
        this.mobile = mobile;
        this.password = password;
        showProgressDialog(R.string.logining);
        // Both callbacks dismiss the progress dialog before doing anything else, so the dialog
        // closes on success and on network failure alike.
        LoginApi.loginByPassword(mobile, password, new HttpCallback2() {
            @Override
            public void onComplete(Object tag, String response) {
                dismissProgressDialog();
                parseLoginResult(response);
            }

            @Override
            public void onError(Object tag, HTTPException httpException) {
                dismissProgressDialog();
                Logger.showNetworkError(activity);
            }
        });
    }

    public void parseLoginResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            long code = json.optLong("code");
            boolean ok = json.optBoolean("ok");
            String msg = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            if (ok) {
                // A success without a data object throws here and goes to the catch path below.
                int loginStatus = data.optInt("loginStatus");
                String token = data.optString("apiCode");
                // When loginStatus is 2, the token is stored but returnResult is skipped, so no
                // result is set and the main activity is not opened. Every other status also calls
                // returnResult. The screen finishes in both cases.
                if (loginStatus == 2){
                    LXApplication.getInstance().getAccountInfo().setToken(token);
                }else{
                    LXApplication.getInstance().getAccountInfo().setToken(token);
                    returnResult(activity);
                }
                finish();
            } else {
                // A JSON reply with ok false routes its code and msg, for example code -6, to the
                // auth-code screen.
                parseErrorCode(activity, mobile, password, code, json.optString("msg"));
            }
        } catch (Exception e) {
            // Reached when the body is not JSON or a success reply lacks data. The whole response
            // is then tried as a bare number, so a body of "-7" gives code -7 and the message
            // about the wrong verification code. Non-numeric text leaves the code at 0, which
            // falls through to the generic failure message with an empty msg.
            long code = 0;
            try {
                code = Long.parseLong(response);
            } catch (NumberFormatException ee) {
            }
            parseErrorCode(activity, mobile, password, code, "");
        }
    }

    /**
     * 解析错误编码，进行错误处理，显示错误提示，不同错误码，跳转到不同的界面。
     */
    public static void parseErrorCode(Context context, String mobile, String password, long code, String msg) {
        // A null context makes the method do nothing.
        if (context != null) {
            if (code == ERRORCODE_ACCOUNT_NEED_AUTHCODE) {
                Intent intent = new Intent(context, LoginAuthCodeAct.class);
                intent.putExtra(LoginDlg.BUNDLE_PARAM_MOBILE, mobile);
                intent.putExtra(LoginDlg.BUNDLE_PARAM_PASSWORD, password);
                context.startActivity(intent);
                // The login screen is closed only when the caller is an Activity, so the auth-code
                // screen replaces it on the back stack.
                if (context instanceof Activity)
                    ((Activity) context).finish();
            } else if (code == ERRORCODE_ACCOUNT_NEED_AUTHCODE_ERROR) {
                Logger.showMessage(context, "验证码不正确");
            } else if (code == ERRORCODE_ACCOUNT_DENINED || code == ACCOUNT_FORBIDDEN_TEMPORARY || code == ACCOUNT_FORBIDDEN) {
                Intent intent = new Intent(context, LoginMsgDialogAct.class);
                // The server message takes priority; the built-in frozen-account text is used only
                // when msg is empty.
                intent.putExtra("msg", StringUtils.isEmpty(msg) ? LOGIN_ACCOUNT_DENINED_STR : msg);
                context.startActivity(intent);
            } else {
                // Any other code shows the login_faile string, a colon and the server message;
                // after a parse failure the message part is empty.
                Logger.showMessage(context, context.getString(R.string.login_faile) + ":" + msg);
            }
        }
    }

    /**
     * 登录成功调用，onOkActivity为空时直接进入主界面。
     */
    protected void returnResult(Context context) {
        if (StringUtils.isNotEmpty(onOkActivity)) {
            // -1 is Activity.RESULT_OK, which tells the caller the login succeeded; the main
            // activity is opened only when no onOkActivity was passed.
            setResult(-1);
        } else {
            LoginApi.enterMainActivity(context);
        }
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] premissions, boolean[] grantResults) {
        // Login runs only when checkPermissionResults accepts the grant results; true is returned
        // whether or not it does.
        if (checkPermissionResults(grantResults)) {
            login(mobileLayout.getEditTextString(), authCodeLayout.getEditTextString());
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN keeps one Enter press from sending two permission requests,
        // one for key down and one for key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            requestPermission(new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.READ_PHONE_STATE});
        }
        // Returning false leaves the key event unconsumed, so default handling still runs.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView has bound the bottom
        // layout; the layout is released before the base class tears down.
        if (authBottomLayout != null) {
            authBottomLayout.release();
        }
        super.onDestroy();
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
    public String getStatisticsEventId() {
        // Event id this screen reports to the base class's statistics.
        return "page_login_phone";
    }
}
