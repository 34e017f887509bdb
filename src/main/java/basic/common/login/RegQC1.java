/*
 * Runs the phone-number and SMS-code login screen. The login button and the get-code link both ask
 * for READ_PHONE_STATE first. Their request codes, 2001 and 2002, tell dealPermissionsRequest
 * which path to take: 2001 checks the number and queries LoginApi.isBound, and 2002 asks for a
 * code to be sent. The bind reply decides whether an overwrite dialog appears or
 * checkAuthCodeFromServer runs at once. The BaseSmsAuthCodeAct overrides build the send and check
 * requests, read their raw JSON replies and switch the code link between its sendable and
 * countdown looks; after a successful login, token and result intents go out on the event bus and
 * the screen finishes.
 */
package basic.common.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import basic.common.controller.IPermissionEnum;
import basic.common.http.HttpCallback;
import basic.common.http.HttpCallback2;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.Topbar;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.LoginManager;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RegQC1 extends BaseSmsAuthCodeAct {
    private Topbar topbar;

    private Button loginButton;
    private LoginEditLayout mobileLayout;
    private LoginEditLayout authCodeLayout;

    @Override
    protected void initView(View view) {
        // Each user action logs two analytics events, a fixed event id and a labelled event under
        // this screen's category, and the same pair pattern repeats for every tap below.
        TCAgent.onEvent(activity, "event007");
        TCAgent.onEvent(activity, "手机验证码登录", "页面展示");
        topbar = (Topbar) findView(R.id.topbar);
        loginButton = (Button) findView(R.id.regGoon);
        mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);
        authCodeLayout = (LoginEditLayout) findView(R.id.cv_single_authcode);
        initViewStyle();
        initViewClick();
    }

    /**
     * Gives the code field its icon, hint and the sendable look of its right-hand link;
     * onResetSendCodeView later restores the same image and colour.
     */
    public void initViewStyle() {
        authCodeLayout.setIcon(R.drawable.login_icon_code);
        mobileLayout.setIcon(R.drawable.login_icon_phone);

        authCodeLayout.getEditText().setHint(R.string.input_authcode_hint);

        authCodeLayout.getEditText().setHint(R.string.input_authcode_hint);
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
        authCodeLayout.getRightText().setTextColor(
                getResources().getColor(R.color.public_txt_color_9882ff));
        authCodeLayout.setRightText("获取验证码");
    }

    @Override
    public void setSendCodeCommingView() {

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of calling super.
        finish();
    }

    public void initViewClick() {
        topbar.setTitle("登录");
        topbar.setRightButton("密码登录", 4);
        topbar.setmListener(new Topbar.OnTopbarListener() {

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onCenterClick(View v) {
            }

            @Override
            public void onRightClick(View v) {

                TCAgent.onEvent(activity, "event011");
                TCAgent.onEvent(activity, "手机验证码登录", "点击密码登录");
                // Opens the password login screen without finishing this one, so this screen stays
                // on the back stack.
                startActivity(new Intent(activity, LoginDlgPsd.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(activity, "event009");
                TCAgent.onEvent(activity, "手机验证码登录", "点击登录按钮");
                // Request code 2001 marks the login path; nothing else happens until
                // dealPermissionsRequest receives the permission result.
                requestPermission(2001,
                        new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.READ_PHONE_STATE});
            }
        });
        authCodeLayout.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(activity, "event008");
                TCAgent.onEvent(activity, "手机验证码登录", "点击获取验证码");
                // Request code 2002 marks the send-code path, which dealPermissionsRequest handles
                // after the permission result.
                requestPermission(2002,
                        new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.READ_PHONE_STATE});
            }
        });
    }

    /**
     * Sends no SMS. It asks LoginApi.isBound about the number with openType 1, and the reply's msg
     * field decides whether the overwrite dialog opens or the number and code go straight to
     * login.
     */
    private void requestSmsCode(String phone, int openType) {
        LoginApi.isBound(phone, openType, new HttpCallback() {
            @Override
            public void onSuccess(Object taskId, JSONObject object) {
                dismissProgressDialog();
                if (object != null) {
                    int msg;
                    try {
                        msg = object.optInt("msg");
                        // Traced: msg 1 with a positive gold total opens the dialog. msg 1 with a
                        // zero or negative total skips it but still turns guest merging off. Any
                        // other msg logs in and leaves the merge flag unchanged.
                        if (msg == 1 && LXApplication.getInstance().getContact2().getGoldInfo().getTotal() > 0) {
                            showOverwriteDialog();
                        } else {
                            if (msg == 1) {
                                LXApplication.getInstance().setMergeGuest(false);
                            }
                            checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
                        }
                    } catch (Exception e) {
                        // Any exception here, including a null contact or gold info, is only
                        // printed; the progress dialog is already closed and the user gets no
                        // message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRawResult(Object taskId, String raw) {
                // A raw-only reply just closes the progress dialog, and no login follows.
                dismissProgressDialog();
            }

            @Override
            public void onError(Object taskId, String msg, String raw, int errorno) {
                super.onError(taskId, msg, raw, errorno);
                dismissProgressDialog();
                TCAgent.onEvent(activity, "手机验证码登录", "绑定接口：" + msg + ";code=" + errorno);
                // Every error is logged with its message and code; error number 5001 also triggers
                // LoginManager.requestToken before the toast.
                if (errorno == 5001) {
                    LoginManager.getInstance().requestToken();
                }
                showToast(msg);
            }
        });
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, so the user must choose. "是" turns
     * guest merging off and continues to login; "否" posts the login-success-close action and
     * finishes without logging in.
     */
    private void showOverwriteDialog() {
        TCAgent.onEvent(activity, "event021");
        TCAgent.onEvent(activity, "手机验证码登录", "覆盖弹窗");
        LXDialog.DialogBuilder builder = new LXDialog.DialogBuilder(activity);
        builder.setTitle("该账号已注册,是否覆盖现有记录？");
        builder.setMessage("选择是，当前游客账号的收益不会合并到该账号哦～");
        builder.setPositiveButton("是", new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, View view) {
                TCAgent.onEvent(activity, "event022");
                TCAgent.onEvent(activity, "手机验证码登录", "覆盖弹窗_YES");
                LXApplication.getInstance().setMergeGuest(false);
                checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
            }
        });
        builder.setNegativeButton("否", new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, View view) {

                TCAgent.onEvent(activity, "event023");
                TCAgent.onEvent(activity, "手机验证码登录", "覆盖弹窗_NO");
                // While registered through registerComponent, this activity's own
                // onEventMainThread also matches this action.
                eventBus.post(new Intent("com.zendanix.playgame.action.login.success.close")); //发送关闭登陆界面消息
                finish();
            }
        });
        LXDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 动态权限请求结果处理
     */
    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] require, boolean[] grantResults) {
        super.dealPermissionsRequest(requestCode, require, grantResults);
        // Branches only when checkPermissionResults accepts grantResults. 2001 validates the
        // number and then calls requestSmsCode with openType 1; 2002 sets canMatchCodeFromSMS and
        // calls getAuthCodeFromServer. Any other granted code does nothing, and the method returns
        // true in every case.
        if (checkPermissionResults(grantResults)) {
            if (requestCode == 2001) {
                if (verifiMobile(mobileLayout.getEditText())) {
                    requestSmsCode(mobileLayout.getEditText().getText().toString(), 1);
                }
            } else if (requestCode == 2002) {
                // Set here before the send request; onCheckAuthCodeComplete clears it again when
                // the server rejects a code.
                canMatchCodeFromSMS = true;
                getAuthCodeFromServer(mobileLayout.getEditText());
            }
        } else {
            TCAgent.onEvent(activity, "手机验证码登录", "点击按钮：没有所需权限，无法进行此操作");
            showToast("没有所需权限，无法进行此操作");
        }
        return true;
    }

    /**
     * 重置发送验证码控件为发送状态
     */
    @Override
    public void onResetSendCodeView() {
        // Makes the link clickable again, with the sendable image and colour from initViewStyle.
        authCodeLayout.setRightText("发送验证码");
        authCodeLayout.getRightText().setEnabled(true);
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_9882ff));
    }

    /**
     * 设置发送验证码控件为不可发送状态
     *
     * @param counts 剩余秒数
     */
    @Override
    public void setSendCodeUnEnableView(int counts) {
        authCodeLayout.getRightText().setEnabled(false);
        // counts fills the placeholder in resend_authcode_not_line, so with 45 seconds left the
        // link shows that text with 45. The link stays disabled, so taps on it fire no listener.
        authCodeLayout.setRightText(String.format(getString(R.string.resend_authcode_not_line), counts));
        authCodeLayout.setRightImg(R.drawable.bg_login_get_code_again_bg);
        authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_666666));
    }

    /**
     * 检查手机号码
     */
    @Override
    public boolean verifiMobile(EditText obj) {
        String mobile = obj.getText().toString();
        // Empty input shows a toast and focuses the number field. A non-empty but invalid number
        // only shows a toast. Focus always goes to mobileLayout's field, not to obj.
        if (StringUtils.isEmpty(mobile)) {
            showToast(R.string.input_mobile);
            mobileLayout.getEditText().requestFocus();
            return false;
        } else {
            if (!LoginApi.isValidCellphone(mobile)) {
                showToast(R.string.moible_noncompliant);
                return false;
            }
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

    /**
     * 获取验证码完成
     */
    @Override
    public void onGetAuthdCodeComplete(String raw) {
        // Code 200 moves focus to the code field, starts the countdown and shows a toast. Any
        // other code is turned into text by ResponseMessages, logged and followed by
        // resetSendCode. A reply that isn't JSON goes to the catch path, which shows a generic
        // toast and does the same reset.
        dismissProgressDialog();
        try {
            String mobile = mobileLayout.getEditText().getText().toString();
            JSONObject root = new JSONObject(raw);
            int code = root.optInt("code");
            if (code == 200) {
                authCodeLayout.getEditText().requestFocus();
                startCountThread();
                showToast(R.string.authcode_sended);
            } else {
                String message = ResponseMessages.getInstance().getMessage(code);
                TCAgent.onEvent(activity, "手机验证码登录", "发送验证码失败：" + message + ";code=" + code);
                showToast(message);
                resetSendCode();
            }
        } catch (Exception e) {
            showToast(R.string.reg_info_error);
            TCAgent.onEvent(activity, "手机验证码登录", "发送验证码失败：接口报错或网络异常");
            resetSendCode();
        }
    }

    @Override
    public void onCheckAuthCodeComplete(String raw) {
        // Code 200 stops the countdown and stores the token from the nested msg object. It then
        // requests the profile, posts the close action and a process-end intent carrying isReg and
        // oauthType 1, and finishes the activity.
        dismissProgressDialog();
        try {
            JSONObject root = new JSONObject(raw);
            int code = root.optInt("code");
            if (code == 200) {
                resetSendCode();//验证码正确停止count down
                // If msg is missing, dataObj is null and the next line throws into the catch,
                // which shows the generic error toast instead of logging in.
                JSONObject dataObj = root.optJSONObject("msg");
                String token = dataObj.optString("token");
                int isReg = dataObj.optInt("isReg");

                LXApplication.getInstance().setToken(token);
                PageRouter.postMyProfileNeed(EventBus.getDefault());
                eventBus.post(new Intent("com.zendanix.playgame.action.login.success.close")); //发送关闭登陆界面消息

                Intent it = new Intent("com.zendanix.playgame.action.update.login.process.end");
                it.putExtra("isReg", isReg);
                it.putExtra("oauthType", 1);
                eventBus.post(it);
                TCAgent.onEvent(activity, "event010");
                TCAgent.onEvent(activity, "手机验证码登录", "登录接口：登录成功");
                activity.finish();
            } else {
                String message = ResponseMessages.getInstance().getMessage(code);
                TCAgent.onEvent(activity, "手机验证码登录", "登录接口失败：" + message + ";code=" + code);
                showToast(message);
                // A rejected code clears the code field and the SMS flag; only a new send-code
                // request sets the flag true again.
                authCodeLayout.getEditText().setText("");
                canMatchCodeFromSMS = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TCAgent.onEvent(activity, "手机验证码登录", "登录接口失败：接口报错或网络异常");
            showToast(R.string.reg_info_error);
        }
    }

    // check authcode
    @Override
    public boolean verifiAuthCode(EditText obj) {
        String authCode = obj.getText().toString();
        // Only emptiness is checked; the server judges whether the code is correct.
        if (StringUtils.isEmpty(authCode)) {
            showToast(R.string.authritycode_cant_empty);
            authCodeLayout.getEditText().requestFocus();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void sendGetAuthCodeRequest(HttpCallback2 callback) {
        // Sends to the number currently in the field, with type 1, and uses the callback the
        // caller passes in.
        LoginApi.sendSmsCode(mobileLayout.getEditText().getText().toString(), 1, callback);
    }

    @Override
    public void sendCheckAuthCodeRequest(HttpCallback2 callback) {
        String number = mobileLayout.getEditText().getText().toString();
        String authCode = authCodeLayout.getEditText().getText().toString();
        // Reads both fields when called, not when the button was tapped.
        LoginApi.loginBySmsCode(activity, number, authCode, callback);
    }

    @Override
    public void onGetAuthCodeFromSms(String authCode) {
        // Fills in the received code, puts the cursor at its end and submits the login at once,
        // with no button tap.
        authCodeLayout.getEditText().setText(authCode);
        authCodeLayout.getEditText().setSelection(authCode.length());
        checkAuthCodeFromServer(mobileLayout.getEditText(), authCodeLayout.getEditText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_reg_qc_1;
    }

    /**
     * 读取assets目录下的文本文件
     *
     * @param fileName 文件名
     * @return 文件内容，读取失败时为空字符串
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            // Sizes the buffer from available() and decodes one read as UTF-8.
            InputStream in = getResources().getAssets().open(fileName);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            result = new String(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void registerComponent() {
        // Subscribes this activity to eventBus so onEventMainThread can receive the close action;
        // unRegisterComponet removes it.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent it) {
        // Ignores a null intent and every action except login-success-close, which finishes the
        // screen.
        if (it == null)
            return;
        if ("com.zendanix.playgame.action.login.success.close".equals(it.getAction())) {
            finish();
        }
    }
}
