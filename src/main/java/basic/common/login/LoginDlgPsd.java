/*
 * Runs the phone-and-password login screen. A tap on the login button, or Enter in the password
 * field, first asks for READ_PHONE_STATE. Once it is granted, dealPermissionsRequest copies both
 * fields into account and password and calls requestLogin, which validates them and asks
 * LoginApi.isBound about the number. Based on that reply and the guest's gold total, it either
 * shows an overwrite dialog or goes straight to submitLogin, whose server reply parseLoginResult
 * handles. A successful login stores the token, posts intents on the EventBus and finishes the
 * activity.
 */
package basic.common.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback;
import basic.common.http.HttpCallback2;
import basic.common.log.Logger;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.Topbar;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.LoginManager;

import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户登陆页面
 * */
public class LoginDlgPsd extends AbsBaseFragmentActivity implements View.OnKeyListener {
    private RelativeLayout rootLayout ;

    /**
     * Filled from the input views only when the phone-state permission is granted. requestLogin
     * and the overwrite dialog read these fields, not the views, so they hold the values of the
     * latest attempt.
     */
    private String account = "";
    private String password = "";

    private Button loginButton;
    private TextView forgetPwdText;
    private LoginEditLayout mobileLayout;
    private LoginEditLayout pwdLayout;
    private LXauthBottomLayout bottomLayout;
    private Topbar topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initView(View layout) {
        // Records an analytics event through TCAgent each time the view is built.
        TCAgent.onEvent(activity,"event012");
        TCAgent.onEvent(activity,"","");
        rootLayout = (RelativeLayout)findView(R.id.loginDlgLayout);
        loginButton = (Button)findView(R.id.btn_goon);
        forgetPwdText = (TextView)findView(R.id.tv_forget_pwd);
        pwdLayout = (LoginEditLayout)findView(R.id.cv_single_authcode);
        mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);
        bottomLayout = (LXauthBottomLayout) findView(R.id.login_reg_auth_layout);
        topbar = (Topbar) findView(R.id.topbar);
        initInputFields();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Sets up both LoginEditLayout rows: the icons, plus the hint and masked input for the
     * password. It also makes this activity the key listener, so Enter in the password field
     * reaches onKey. It must run after initView has found the views, because every call
     * dereferences them.
     */
    private void initInputFields(){
        mobileLayout.setIcon(R.drawable.login_icon_phone);
        pwdLayout.setEditTextHint(getString(R.string.input_pwd_hint));
        pwdLayout.setIcon(R.drawable.login_icon_password);
        pwdLayout.setPasswordMode();
        pwdLayout.getEditText().setOnKeyListener(this);
        initContentViews();
    }

    private void initContentViews(){
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(activity,"event013");
                TCAgent.onEvent(activity,"","");
                // Login never starts from the click itself. It waits for the READ_PHONE_STATE
                // result that is delivered to dealPermissionsRequest.
                requestPermission(new PERMISSION[]{PERMISSION.READ_PHONE_STATE});
            }
        });

        topbar.setTitle("");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                // The left top-bar button only closes this screen.
                finish();
            }

            @Override
            public void onMiddleClick(View v) {
            }
        });
    }

    /**
     * 校验账号和密码
     * @param account 账号
     * @param password 密码
     */
    protected void submitLogin(String account, String password){
        // Clears errors left by an earlier attempt, so only the field that fails now shows one.
        mobileLayout.getEditText().setError(null);
        pwdLayout.getEditText().setError(null);

        // Checks run in order: empty account, then empty password, then LoginApi.isValidPassword.
        // The first failure marks its field, moves focus there and stops before any network call.
        if(StringUtils.isEmpty(account)){
            mobileLayout.getEditText().setError(getString(R.string.login_passport_empty));
            mobileLayout.getEditText().requestFocus();
            return;
        }
        if(StringUtils.isEmpty(password)){
            pwdLayout.getEditText().setError(getString(R.string.login_password_empty));
            pwdLayout.getEditText().requestFocus();
            return;
        }
        if(!LoginApi.isValidPassword(password)){
            Logger.showMessage(activity,"");
            return;
        }

        // Both callbacks dismiss this progress dialog, so it closes whether the request fails or
        // completes.
        showProgressDialog(R.string.logining);

        LoginApi.loginByCellphonePassword(activity,account,password, new HttpCallback2() {
            @Override
            public void onError(Object param, HTTPException e) {
                dismissProgressDialog();
                TCAgent.onEvent(activity,"","");
                // A transport failure only shows a generic network error; parseLoginResult is not
                // reached.
                Logger.showNetworkError(activity);

            }

            @Override
            public void onComplete(Object param, String result) {
                dismissProgressDialog();
                parseLoginResult(result);
            }
        });
    }

    /**
     * Code 200 (HttpURLConnection.HTTP_OK) means success. The token from the msg object is saved
     * on the application, a profile refresh is requested through PageRouter, and two intents go
     * out on the EventBus: the close action, and a login-process-end intent with isReg 0 and
     * oauthType 1. Any other code is mapped to text by ResponseMessages and shown as a toast.
     * Malformed JSON, or a missing msg object that leaves ret null, ends in the catch block, which
     * shows reg_info_error.
     */
    public void parseLoginResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int code = object.optInt("code");
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject ret=object.optJSONObject("msg");
                String token = ret.optString("token");
                LXApplication.getInstance().setToken(token);
                PageRouter.postMyProfileNeed(EventBus.getDefault());
                eventBus.post(new Intent("com.zendanix.playgame.action.login.success.close"));
                Intent intent = new Intent("com.zendanix.playgame.action.update.login.process.end");
                intent.putExtra("isReg", 0);
                intent.putExtra("oauthType", 1);
                eventBus.post(intent);
                TCAgent.onEvent(activity,"event014");
                TCAgent.onEvent(activity,"","账号密码登录成功");
                // The screen closes only on success; after a failure the user stays here to retry.
                activity.finish();
            }
            else {
                String errorMsg = ResponseMessages.getInstance().getMessage(code);
                TCAgent.onEvent(activity,"",""+errorMsg+";code="+code);
                showToast(errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.reg_info_error);
        }
    }

    /**
     * 手机号查询是否重复
     * @param cellphone
     */
    private void requestLogin(String cellphone, int appId) {

        // The checks read the account and password fields, which dealPermissionsRequest sets just
        // before this call. cellphone and appId are passed only to LoginApi.isBound.
        mobileLayout.getEditText().setError(null);
        pwdLayout.getEditText().setError(null);
        if (StringUtils.isEmpty(account)) {
            mobileLayout.getEditText().setError(getString(R.string.login_passport_empty));
            mobileLayout.getEditText().requestFocus();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            pwdLayout.getEditText().setError(getString(R.string.login_password_empty));
            pwdLayout.getEditText().requestFocus();
            return;
        }
        if(!LoginApi.isValidPassword(password)){
            Logger.showMessage(activity,"");
            return;
        }


        // Asks the server about this number and decides from the msg field of the reply how to
        // continue.
        LoginApi.isBound(cellphone, appId, new HttpCallback() {
            @Override
            public void onSuccess(Object param, JSONObject json) {
                dismissProgressDialog();
                if (json != null) {
                    try {
                        // When msg is 1 and the guest gold total is above 0 (say 30), the
                        // overwrite dialog opens. When msg is 1 and the total is 0, the
                        // merge-guest flag is cleared and login proceeds. Any other msg value logs
                        // in with the flag left as it is.
                        int code = json.optInt("msg");
                        if (code == 1&&LXApplication.getInstance().getContact2().getGoldInfo().getTotal()>0) {
                            showOverwriteDialog();
                        } else {
                            if (code == 1) {
                                LXApplication.getInstance().setMergeGuest(false);
                            }
                            submitLogin(account, password);
                        }
                    } catch (Exception e) {
                        // An exception here, for example while reading the contact's gold info, is
                        // only printed and no login follows.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Object param, String errorType) {
                dismissProgressDialog();
            }


            @Override
            public void onError(Object param, String error, String errorType, int errorCode) {
                super.onError(param, error, errorType, errorCode);
                dismissProgressDialog();
                TCAgent.onEvent(activity,"",""+error+";code="+errorCode);
                // Error code 5001 also requests a new token through LoginManager before the error
                // text is shown.
                if(errorCode==5001){
                    LoginManager.getInstance().requestToken();
                }
                showToast(error);
            }
        });
    }

    /**
     * Asks whether to overwrite when the number is already in use and the guest has gold. Yes
     * clears the merge-guest flag and logs in with the stored fields. No posts the close action
     * and finishes. Back and outside touches cannot dismiss the dialog, so one of the two buttons
     * must decide.
     */
    private void showOverwriteDialog() {
        TCAgent.onEvent(activity,"event024");
        TCAgent.onEvent(activity,"","");
        LXDialog.DialogBuilder builder = new LXDialog.DialogBuilder(activity);
        builder.setTitle("该账号已注册,是否覆盖现有记录？");
        builder.setMessage("选择是，当前游客账号的收益不会合并到该账号哦～");
        builder.setPositiveButton("", new LXDialog.DialogBuilder.DialogButtonListener() {

            @Override
            public void onClick(DialogInterface dialog, View v) {
                TCAgent.onEvent(activity,"event025");
                TCAgent.onEvent(activity,"","");
                LXApplication.getInstance().setMergeGuest(false);
                submitLogin(account, password);
            }
        });
        builder.setNegativeButton("", new LXDialog.DialogBuilder.DialogButtonListener() {

            @Override
            public void onClick(DialogInterface dialog, View v) {
                TCAgent.onEvent(activity,"event026");
                TCAgent.onEvent(activity,"","");
                eventBus.post(new Intent("com.zendanix.playgame.action.login.success.close"));
                finish();
            }
        });
        LXDialog lxDialog = builder.create();
        lxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        lxDialog.setCanceledOnTouchOutside(false);
        lxDialog.setCancelable(false);
        lxDialog.show();
    }


    /**
     * Handles the READ_PHONE_STATE result for both the button and the Enter key; the base handler
     * runs first.
     */
    @Override
    public boolean dealPermissionsRequest(int requestCode, PERMISSION[] permissions, boolean[] grantResults) {
        super.dealPermissionsRequest(requestCode, permissions, grantResults);
        // ---------- read phone state
        if (checkPermissionResults(grantResults)) {
            // The views are read only after the grant, so every later step uses the text that was
            // present at that moment.
            account = mobileLayout.getEditTextString();
            password = pwdLayout.getEditTextString();
            requestLogin(account, 1);
        } else {
            showToast("没有所需权限，无法进行此操作");
            TCAgent.onEvent(activity,"","点击按钮：没有所需权限，无法进行此操作");
        }
        // Returns true in both branches; a denial only shows a toast and logs an event.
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
    protected void onDestroy() {

        // Releases the bottom auth layout before the base teardown. The null check covers a
        // destroy that happens before initView has set the field.
        if(bottomLayout!=null){
            bottomLayout.release();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter triggers, so one key press starts one permission request
        // rather than two. Returning false leaves the event to default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            requestPermission(new PERMISSION[]{PERMISSION.READ_PHONE_STATE});
        }
        return false;
    }
}
