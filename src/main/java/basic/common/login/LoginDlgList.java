/*
 * Presents the login choices and drives a third-party login from button click to stored token. A
 * click on ll_wx or tv_qq creates a ThirdLoginHandler with type 4 or 9. Its onThirdLoginCompelete
 * callback saves the returned id and type into fields, then requestLogin asks the server whether
 * the id is bound. submitThirdLogin then sends the profile read from ThirdLoginHandler together
 * with the current token. On success handleLoginResponse stores the new token, posts a
 * login-process-end Intent on the event bus and closes the page.
 */
package basic.common.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.http.HttpCallback;
import basic.common.log.Logger;
import basic.common.login.third.ThirdLoginFactory;
import basic.common.login.third.ThirdLoginHandler;
import basic.common.util.ClipboardUtil;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.LXProgressDialog;
import basic.common.widget.view.Topbar;

import com.statusbar.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.LoginManager;

import java.io.InputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录方式列表
 */
public class LoginDlgList extends  AbsBaseFragmentActivity implements View.OnClickListener, ThirdLoginHandler.LoginListener {

	private Topbar topBar;
	private TextView descText;
	private LinearLayout wxLoginLayout;
	private View otherLoginView;
	private TextView agreeText;
	private TextView phoneLoginText, qqLoginText,wxLoginText;
	public static final String TAG = "login";

	/**
	 * Handler from the most recent login click; replaced on each click and released in onDestroy.
	 */
	private ThirdLoginHandler thirdLoginTask;
	/**
	 * Set only by onThirdLoginCompelete and read later by submitThirdLogin, so the server requests
	 * use the id from the latest non-empty third-party callback.
	 */
	private String thirdLoginId;
	/**
	 * Holds 4 or 9 as passed to ThirdLoginFactory by the click branches; it selects which TCAgent
	 * events are sent and is forwarded to the server.
	 */
	private int oauthType;
	/**
	 * Dialog shown while thirdPartyLogin runs; the callbacks test it for null before dismissing
	 * because onDestroy can set it to null.
	 */
	private LXProgressDialog progressDialog2;


	@Override
	protected void setStatusBarColor() {
		StatusBarUtil.setTranslucentForView(this, 0, topBar);
		StatusBarUtil.setStatusBarStyle(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_login_with_list;
	}

	@Override
	protected void initView(View root) {
		TCAgent.onEvent(activity, "event001");
		TCAgent.onEvent(activity, "", "");
		setupViews();
	}

	// 初始化页面控件
	private void setupViews() {
		topBar = (Topbar)findView(R.id.topbar);
		descText = (TextView)findView(R.id.tv_desc);
		agreeText = (TextView) findView(R.id.tv_agree);
		otherLoginView = findView(R.id.view_other_login);
		phoneLoginText = (TextView) findView(R.id.tv_phone);
		qqLoginText = (TextView) findView(R.id.tv_qq);
		wxLoginText = (TextView) findView(R.id.tv_wx);

		wxLoginLayout = (LinearLayout)findView(R.id.ll_wx);
		topBar.setButtonIcon(R.mipmap.topbar_back_white, 1);
		topBar.setBackgroundResource(R.color.transparent);
		topBar.getLine().setVisibility(View.GONE);

		// The ll_wx layout, not the tv_wx text, carries the click listener, which is why onClick
		// matches on R.id.ll_wx.
		wxLoginLayout.setOnClickListener(this);

		// 手机号码注册
		phoneLoginText.setOnClickListener(this);
		qqLoginText.setOnClickListener(this);

		// Runs after every findView call because these methods dereference topBar, descText and
		// agreeText.
		initContentViews();
		iniTextDesc();
		iniServiceDesc();


	}

	/**
	 * 初始化服务协议说明
	 */
	public void iniServiceDesc() {
		String text = "" + "注册/登录即代表你已阅读并同意服务协议和隐私条款" + "";

		try {
			SpannableString spanString = new SpannableString(text);

			// text equals the searched phrase, so indexOf returns 0 and the end is the phrase
			// length: the whole sentence becomes one clickable span that opens the user agreement.
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.white));
					// 去除超链接的下划线
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					PageRouter.startUserAgreement(activity);
				}
			}, text.indexOf("注册/登录即代表你已阅读并同意服务协议和隐私条款"), text.indexOf("注册/登录即代表你已阅读并同意服务协议和隐私条款")
					+ "注册/登录即代表你已阅读并同意服务协议和隐私条款".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A transparent highlight hides the press color, and LinkMovementMethod is what lets
			// the ClickableSpan receive taps at all.
			agreeText.setHighlightColor(getResources().getColor(R.color.transparent));
			agreeText.setMovementMethod(LinkMovementMethod.getInstance());
			agreeText.setText(spanString);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception during span setup, the plain sentence is shown without a link.
			agreeText.setText(text);
		}
	}

	/**
	 * 读取Assets目录下的文件内容
	 */
	public String getFromAssets(String path) {
		// Returns an empty string when the asset cannot be opened or read; otherwise it returns
		// the bytes read into a buffer sized by available(), decoded as UTF-8.
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(path);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = new String(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化头部说明
	 */
	public void iniTextDesc() {
		String text = "预计你本月收入"+"126.6" +"";
		try {
			SpannableString spanString = new SpannableString(text);

			// Only the amount is colored: in "预计你本月收入126.6" the seven-character prefix puts the
			// span at 7 to 12.
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.public_EA1634));
					// 去除超链接的下划线
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
				}
			}, text.indexOf("126.6"), text.indexOf("126.6")
					+ "126.6".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			descText.setHighlightColor(getResources().getColor(R.color.transparent));
			descText.setMovementMethod(LinkMovementMethod.getInstance());
			descText.setText(spanString);
		} catch (Exception e) {
			e.printStackTrace();
			descText.setText(text);
		}

	}
	@Override
	public void onDestroy() {
		// Dismisses a dialog that is still showing, so its window is not left attached once the
		// activity is gone.
		if (progressDialog2 != null && progressDialog2.isShowing()) {
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
		if (thirdLoginTask != null) {
			thirdLoginTask.release();
		}
		super.onDestroy();
	}
	private void initContentViews(){
		topBar.setTitle("");
		topBar.getLine().setVisibility(View.GONE);
		topBar.setmListener(new Topbar.OnTopbarClickListener() {
			@Override
			public void onTitleClick(View view) {
			}

			@Override
			public void onRightClick(View view) {
			}

			@Override
			public void onLeftClick(View view) {
				// The top bar's left button closes the page without any login result.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_wx) {// "微信"
			// The client is checked before a handler is created; when it is absent only a toast is
			// shown and thirdLoginTask keeps its previous value.
			boolean isInstall = ClipboardUtil.isAppInstalled(activity, "com.tencent.mm");
			if (isInstall) {
				// Type 4 identifies this branch in the later callbacks and ends up in oauthType
				// once the login completes.
				thirdLoginTask = ThirdLoginFactory.createHandler(activity,
						4, this);
				thirdLoginTask.login();
				TCAgent.onEvent(activity, "event002");
				TCAgent.onEvent(activity, "", "");
			} else {
				TCAgent.onEvent(activity, "",
						"");
				Logger.toast(activity, activity.getString(R.string.weixin_uninstall));
			}
		}else if (id == R.id.tv_qq) {// "QQ"
			TCAgent.onEvent(activity, "event004");
			TCAgent.onEvent(activity, "", "");
			// Unlike the ll_wx branch, this one has no install check; type 9 follows the same
			// callback path.
			thirdLoginTask = ThirdLoginFactory.createHandler(activity,
					9, this);
			thirdLoginTask.login();
		} else if (id == R.id.tv_phone) {// "手机号码"

			TCAgent.onEvent(activity, "event006");
			TCAgent.onEvent(activity, "", "");
		    // Phone login leaves this page's flow and opens the register screen through LoginApi.
		    LoginApi.goRegister(activity);
		}
	}

	/**
	 * Each of the three callbacks dismisses the progress dialog shown here before taking any
	 * further step.
	 */
	private void requestLogin(final String thirdLoginId,final int type) {
		showProgressDialog();
		LoginApi.isBound(thirdLoginId, type,new HttpCallback() {

			@Override
			public void onSuccess(Object tag, JSONObject j) {
				dismissProgressDialog();
				if (j != null) {
					try {
						int msg = j.optInt("msg");
						// msg 1 together with a positive gold total asks the user before
						// overwriting. For example, msg 1 with a total of 0 skips the dialog, sets
						// merge guest to false and submits directly.
						if (1 == msg && LXApplication.getInstance().getContact2().getGoldInfo().getTotal() > 0) {
							showOverwriteDialog(type);
						} else {
							if (1 == msg) {
								LXApplication.getInstance().setMergeGuest(false);
							}
							// Any msg value other than 1 goes straight to submitThirdLogin and
							// leaves the merge flag untouched.
							submitThirdLogin();
						}
					} catch (Exception e) {
						// A failure here is only logged; the dialog is already gone and no login
						// is submitted.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Object tag, String errMsg) {
				dismissProgressDialog();
			}



			@Override
			public void onError(Object tag, String errMsg, String errCode, int originCode) {
				super.onError(tag, errMsg, errCode, originCode);
				dismissProgressDialog();
				if (type == 4) {
					TCAgent.onEvent(activity, "",
							"" + errMsg + ";code=" + originCode);
				} else if (type == 9) {
					TCAgent.onEvent(activity, "",
							"" + errMsg + ";code=" + originCode);
				}
				// For originCode 5001, LoginManager is asked for a new token before the error
				// toast is shown.
				if (originCode == 5001) {
					LoginManager.getInstance().requestToken();
				}
				showToast(errMsg);
			}
		});
	}

	/**
	 * Both buttons send TCAgent events keyed by type; only the positive one continues the login.
	 */
	private void showOverwriteDialog(final int type) {
		if(type == 4){
			TCAgent.onEvent(activity, "event015");
			TCAgent.onEvent(activity, "", "");
		}else if(type == 9){
			TCAgent.onEvent(activity, "event018");
			TCAgent.onEvent(activity, "", "");
		}

		LXDialog.DialogBuilder builder = new LXDialog.DialogBuilder(activity);
		builder.setTitle("该账号已注册,是否覆盖现有记录？");
		builder.setMessage("选择是，当前游客账号的收益不会合并到该账号哦～");
		builder.setPositiveButton("", new LXDialog.DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(DialogInterface dialog, View v) {
				if(type == 4){
					TCAgent.onEvent(activity, "event016");
					TCAgent.onEvent(activity, "", "");
				}else if(type == 9){
					TCAgent.onEvent(activity, "event019");
					TCAgent.onEvent(activity, "", "");
				}

				// Choosing to overwrite turns guest merging off before the login request is sent.
				LXApplication.getInstance().setMergeGuest( false);
				submitThirdLogin();
			}
		});
		builder.setNegativeButton("", new LXDialog.DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(DialogInterface dialog, View v) {
				if(type == 4){
					TCAgent.onEvent(activity, "event017");
					TCAgent.onEvent(activity, "", "");
				}else if(type == 9){
					TCAgent.onEvent(activity, "event020");
					TCAgent.onEvent(activity, "", "");
				}
				// Declining posts the close action, which onEventMainThread here also answers with
				// finish.
				eventBus.post(new Intent("com.zendanix.playgame.action.login.success.close"));
				finish();
			}
		});
		LXDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

			}
		});
		// Neither an outside touch nor back can dismiss the dialog, so one of the two buttons
		// decides.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void submitThirdLogin() {
		progressDialog2 = new LXProgressDialog(activity, "");
		progressDialog2.show();
		// Profile values are copied into the local map before clearThirdInfo runs; after that
		// point, the map is the only place they are read from.
		HashMap<String, String> map = ThirdLoginHandler.getThirdInfo(activity, thirdLoginId, oauthType);
		String thirdLogo = map.get("thirdLogo");
		String thirdName = map.get("thirdName");
		String thirdGender = map.get("thirdGender");
		String unionid = map.get("unionid");
		// The token held before this login is sent along with the new identity.
		String oldToken = LXApplication.getInstance().getToken2();
		ThirdLoginHandler.clearThirdInfo(oauthType);
		Logger.log("login","thirdLogo = "+thirdLogo+",thirdName="+thirdName+",thirdGender="+thirdGender);
		int  gender = 0;
		if("".equals(thirdGender)){
			gender = 1;
		}else if("".equals(thirdGender)){
			gender = 2;
		}
		LoginApi.thirdPartyLogin(thirdLoginId, unionid, oauthType, oldToken, thirdLogo, thirdName, gender, new HttpCallback() {
			@Override
			public void onSuccess(Object tag, JSONObject j) {
				if (progressDialog2 != null) {
					progressDialog2.dismiss();
				}
				if (oauthType == 4) {
					TCAgent.onEvent(activity, "event003");
					TCAgent.onEvent(activity, "", "");
				} else if (oauthType == 9) {
					TCAgent.onEvent(activity, "event005");
					TCAgent.onEvent(activity, "", "");
				}
				// Analytics are sent before the response is parsed, so they fire even if
				// handleLoginResponse then fails.
				handleLoginResponse(j);
			}

			@Override
			public void onError(Object tag, String msg, String response, int originCode) {
				super.onError(tag, msg, response, originCode);
				if (progressDialog2 != null) {
					progressDialog2.dismiss();
				}
				showToast(msg);
				if (oauthType == 4) {
					TCAgent.onEvent(activity, "",
							"三方登录失败：" + msg + ";code=" + originCode);
				} else if (oauthType == 9) {
					TCAgent.onEvent(activity, "",
							"三方登录失败：" + msg + ";code=" + originCode);
				}
			}

			@Override
			public void onFailure(Object tag, String errMsg) {

			}
		});
	}

	/**
	 * Expects msg to be an object holding token and isReg. A missing msg makes optString throw,
	 * and the catch turns that into a toast while the page stays open.
	 */
	private void handleLoginResponse(JSONObject j){
		try {

			if (j != null) {
				JSONObject msg = j.optJSONObject("msg");
				String token = msg.optString("token");
				int isReg = msg.optInt("isReg");
				LXApplication.getInstance().setToken(token);
				PageRouter.notifyLoginSuccess(EventBus.getDefault());
				// isReg and oauthType travel on the posted Intent, so listeners can tell whether
				// this was a registration and which login type finished.
				Intent intent = new Intent("com.zendanix.playgame.action.update.login.process.end");
				intent.putExtra("isReg", isReg);
				intent.putExtra("oauthType", oauthType);
				eventBus.post(intent);
				// Finishes only after the token is stored and both notifications are posted.
				activity.finish();
			} else {
				Logger.toast(activity, "");
			}
		} catch (Exception e) {
			Logger.toast(activity, "");
		}
	}

	@Override
	public void onThirdLoginCompelete(String thirdLoginId,int type) {
		// An empty id gives a toast and a TCAgent event but no server call.
		if (StringUtils.isEmpty(thirdLoginId)) {
			if(progressDialog2 != null){
				progressDialog2.dismiss();
			}
			Logger.toast(activity, "");
			if (type == 4) {
				TCAgent.onEvent(activity, "",
						"");
			} else if (type == 9) {
				TCAgent.onEvent(activity, "",
						"");
			}
		} else {
			// The fields are set before requestLogin because submitThirdLogin reads them rather
			// than its arguments.
			this.thirdLoginId = thirdLoginId;
			this.oauthType = type;
			requestLogin(this.thirdLoginId,oauthType);
		}
	}

	@Override
	public void onThirdLoginError(int type) {
		// Only a toast is shown; the handler and fields are left as they are.
		Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void registerComponent() {
		// Registration is what lets onEventMainThread receive the close action.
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
		// Other actions, including the login-process-end Intent this page posts, are ignored here.
		if ("com.zendanix.playgame.action.login.success.close".equals(intent.getAction())) {
			finish();
		}
	}


	@Override
	public String getStatisticsEventId() {
		return "page_login_list";
	}
}
