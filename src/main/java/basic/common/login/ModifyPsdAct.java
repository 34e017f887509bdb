/*
 * Resets the account password with an SMS code by overriding the hooks of BaseSmsAuthCodeAct and
 * starting its getAuthCodeFromServer and checkAuthCodeFromServer steps. The code is sent to the
 * number stored on the profile contact, while the row named mobileLayout is masked and holds the
 * new password. Submitting uses request code 2001 and asking for a code uses 2002; each first
 * waits for READ_PHONE_STATE. A 200 reply from the check closes the screen, and so does the
 * login-success close action arriving on the EventBus.
 */
package basic.common.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.http.HttpCallback2;
import basic.common.log.Logger;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ModifyPsdAct extends BaseSmsAuthCodeAct {

	private Topbar topbar;
	private TextView hintText;
	private LoginEditLayout mobileLayout;
	private LoginEditLayout authCodeLayout;
	private Button submitButton;

	
	@Override
	protected int getLayoutId() {
		return R.layout.act_login_reg_qc_1;
	}

	@Override
	protected void initView(View rootLayout) {
		
		topbar = (Topbar) findView(R.id.topbar);
		submitButton = (Button) findView(R.id.regGoon);
		hintText = (TextView) findView(R.id.tv_hite);
		mobileLayout =(LoginEditLayout) findView(R.id.cv_single_mobile);
		authCodeLayout = (LoginEditLayout) findView(R.id.cv_single_authcode);
		
		initViewStyle();
		initViewClick();
	
	}
	
	
	public void initViewStyle(){
		
		hintText.setVisibility(View.VISIBLE);
		// The hint shows the profile number, because sendGetAuthCodeRequest sends the code there
		// rather than to a typed number.
		hintText.setText("验证码发送到手机 "+LXApplication.getInstance().getContact2().getCellphone());
		authCodeLayout.setIcon(R.drawable.login_icon_code);
		mobileLayout.getEditText().setHint("");
		// setRightImg turns off the clear icon for both rows.
		mobileLayout.setRightImg(R.drawable.login_icon_reg_hide_pwd);
		mobileLayout.setPasswordMode();
		authCodeLayout.getEditText().setHint(R.string.input_authcode_hint);
		authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
		authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_9882ff));
		authCodeLayout.setRightText("");
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	
	public void initViewClick(){
		 
		topbar.setTitle("");
		topbar.setmListener(new Topbar.OnTopbarClickListener() {
			
			@Override
			public void onRightClick(View v) {
				// The right top-bar button opens the password login screen on top of this one.
				startActivity(new Intent(activity,LoginDlgPsd.class));
			}

			@Override
			public void onLeftClick(View v) {
				finish();
			}

			@Override
			public void onMiddleClick(View v) {
				
			}
		});
	
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				requestPermission(2001, new PERMISSION[]{PERMISSION.READ_PHONE_STATE});
				
			}
		});
	
	
	
	authCodeLayout.getRightText().setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			requestPermission(2002, new PERMISSION[]{PERMISSION.READ_PHONE_STATE});
			
		}
	});
		
	}
	/**
	 * Requests 2001 (submit) and 2002 (send code) share this handler. A denied permission does
	 * nothing, and true is returned either way.
	 */
	@Override
	public boolean dealPermissionsRequest(int requestCode, PERMISSION[] permissions, boolean[] grantResults) {
		super.dealPermissionsRequest(requestCode, permissions, grantResults);
		if (checkPermissionResults(grantResults)) {
			if (requestCode == 2001) {
				checkAuthCodeFromServer(mobileLayout.getEditText(),
						authCodeLayout.getEditText());

			}
			else if (requestCode == 2002) {
				// Set before a new code is requested; a rejected check clears it again in
				// onCheckAuthCodeComplete.
				canMatchCodeFromSMS = true;
				getAuthCodeFromServer(mobileLayout.getEditText());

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

	/*
	 * 设置按钮可用之后
	 */
	@Override
	public void onResetSendCodeView() {
		authCodeLayout.setRightText("");
		authCodeLayout.getRightText().setEnabled(true);
		authCodeLayout.setRightImg(R.drawable.bg_login_get_code_bg);
		authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_9882ff));

	}

	/*
	 * 设置验证码重发根据剩余时间看
	 */
	@Override
	public void setSendCodeUnEnableView(int count) {
       authCodeLayout.getRightText().setEnabled(false);
       // count is formatted into the resend text, so 42 shows 42 in the label. The button stays
       // disabled until onResetSendCodeView re-enables it.
       authCodeLayout.setRightText(String.format(getString(R.string.resend_authcode_not_line), count));
       authCodeLayout.setRightImg(R.drawable.bg_login_get_code_again_bg);
       authCodeLayout.getRightText().setTextColor(getResources().getColor(R.color.public_txt_color_666666));

	}
	
	@Override
	public void setSendCodeCommingView() {
		
	}
	
	
	@Override
	public boolean verifiMobile(EditText et) {
		// Validates the profile number, not the passed EditText, since that number is the one the
		// code is sent to.
		String phone = LXApplication.getInstance().getContact2().getCellphone();
		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.input_mobile);
			return false;
		}

		if (!LoginApi.isValidCellphone(phone)) {
			showToast(R.string.moible_noncompliant);
			return false;
		}
		return true;
	}


	@Override
	public void onGetAuthdCodeComplete(String result) {
		dismissProgressDialog();
		try {
			String phone=mobileLayout.getEditText().getText().toString();
			JSONObject body = new JSONObject(result);
			int code = body.optInt("code");
			// On 200, focus moves to the code field and the resend countdown starts. Any other
			// code, or bad JSON, shows a message and resets the send button so the user can
			// request again.
			if (code == HttpURLConnection.HTTP_OK) {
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
	public void onCheckAuthCodeComplete(String result) {
		dismissProgressDialog();
		try {
			JSONObject body = new JSONObject(result);
			int code = body.optInt("code");
			if (code == HttpURLConnection.HTTP_OK) {
				// Success resets the send button and finishes. A rejected code empties the code
				// field and turns off SMS matching.
				resetSendCode();
				showToast("");
				activity.finish();
			} else {
				showToast(ResponseMessages.getInstance().getMessage(code));
				authCodeLayout.getEditText().setText("");
				canMatchCodeFromSMS = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.reg_info_error);
		}
	}

	@Override
	public boolean verifiAuthCode(EditText authCode) {
		// Checks run in order: empty code, then empty new password, then LoginApi.isValidPassword.
		// The first failure shows its message and returns false.
		if (StringUtils.isEmpty(authCode.getText().toString())) {
			showToast(R.string.authritycode_cant_empty);
			authCodeLayout.getEditText().requestFocus();
			return false;
		}

		String password=mobileLayout.getEditText().getText().toString();

		if (StringUtils.isEmpty(password)) {

			Logger.showMessage(activity,getString(R.string.login_password_empty));

			return false;
		}

		if(!LoginApi.isValidPassword(password)){

			Logger.showMessage(activity,getString(R.string.password_noncompliant));

			return false;
		}

		return true;
	}


	@Override
	public void sendGetAuthCodeRequest(HttpCallback2 httpCallBack2) {
		// Sends the code to the profile number, the same one verifiMobile checked.
		LoginApi.sendSmsCode(LXApplication.getInstance().getContact2().getCellphone(), 6, httpCallBack2);
	}


	@Override
	public void sendCheckAuthCodeRequest(HttpCallback2 httpCallBack2) {
		String password=mobileLayout.getEditText().getText().toString();
		String authCode=authCodeLayout.getEditText().getText().toString();
		// The new password is read from the masked mobileLayout row and sent together with the
		// code.
		LoginApi.resetPassword(activity, authCode, password, httpCallBack2);
	}

	@Override
	public void onGetAuthCodeFromSms(String code) {
		authCodeLayout.getEditText().setText(code);
		// Places the cursor after the filled code, then submits it at once without a button tap.
		authCodeLayout.getEditText().setSelection(code.length());
		checkAuthCodeFromServer(mobileLayout.getEditText(),
				authCodeLayout.getEditText());
	}


	/**
	 * Reads a whole asset into a UTF-8 string, using a buffer sized by available(). If any step
	 * throws, the stack trace is printed and the initial empty result is returned.
	 */
	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStream inputStream = getResources().getAssets().open(fileName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			Result = new String(buffer, "UTF-8");
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}


	@Override
	public void registerComponent() {
		// Registration lets onEventMainThread receive the close action; unRegisterComponet undoes
		// it.
		eventBus.register(this);
	}

	@Override
	public void unRegisterComponet() {
		eventBus.unregister(this);
	}

	@Override
	public void onEventMainThread(Intent intent) {

		if (intent == null) {
			return;
		}

		// LoginDlgPsd posts this same action after a successful login and when its overwrite
		// dialog is declined, so this screen closes in both cases.
		if ("com.zendanix.playgame.action.login.success.close".equals(intent.getAction())) {
			finish();
		}
	}

	
	
	
}
