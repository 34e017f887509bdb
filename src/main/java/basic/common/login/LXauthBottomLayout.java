package basic.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import basic.common.http.HttpCallback;
import basic.common.log.Logger;
import basic.common.login.third.ThirdLoginFactory;
import basic.common.login.third.ThirdLoginHandler;
import basic.common.platform.AppInstallChecker;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Bottom row of the login screens: sign in with WeChat or QQ instead. A third-party account
 * signs in through LoginApi.thirdPartyLogin, then the login screens close as after any login.
 * The host calls release() when it goes away.
 */
public class LXauthBottomLayout extends LinearLayout implements ThirdLoginHandler.LoginListener {

    private ThirdLoginHandler thirdLoginHandler;

    public LXauthBottomLayout(Context context) {
        super(context);
        initView();
    }

    public LXauthBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addIcon(R.drawable.share_icon_wechat, 4);
        addIcon(R.drawable.share_icon_qq, 9);
    }

    private void addIcon(int resId, final int type) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        int size = ToastUtil.dp2px(44);
        int margin = ToastUtil.dp2px(20);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startThirdLogin(type);
            }
        });
        addView(icon, params);
    }

    private void startThirdLogin(int type) {
        if (type == 4 && !AppInstallChecker.isWeChatInstalled(getContext())) {
            Logger.toast(getContext(), getContext().getString(R.string.weixin_uninstall));
            return;
        }
        release();
        thirdLoginHandler = ThirdLoginFactory.createHandler((Activity) getContext(), type, this);
        thirdLoginHandler.login();
    }

    @Override
    public void onThirdLoginCompelete(String openId, final int type) {
        if (StringUtils.isEmpty(openId)) {
            return;
        }
        HashMap<String, String> info = ThirdLoginHandler.getThirdInfo(getContext(), openId, type);
        ThirdLoginHandler.clearThirdInfo(type);
        LoginApi.thirdPartyLogin(openId, info.get("unionid"), type, LXApplication.getInstance().getToken2(),
                info.get("thirdLogo"), info.get("thirdName"), 0, new HttpCallback() {
                    @Override
                    public void onSuccess(Object tag, JSONObject json) {
                        JSONObject msg = json.optJSONObject("msg");
                        if (msg == null) {
                            return;
                        }
                        LXApplication.getInstance().setToken(msg.optString("token"));
                        EventBus eventBus = EventBus.getDefault();
                        PageRouter.notifyLoginSuccess(eventBus);
                        Intent intent = new Intent("com.zendanix.playgame.action.update.login.process.end");
                        intent.putExtra("isReg", msg.optInt("isReg"));
                        intent.putExtra("oauthType", type);
                        eventBus.post(intent);
                        ((Activity) getContext()).finish();
                    }

                    @Override
                    public void onFailure(Object tag, String errMsg) {
                        Logger.toast(getContext(), errMsg);
                    }
                });
    }

    @Override
    public void onThirdLoginError(int type) {
        release();
    }

    public void release() {
        if (thirdLoginHandler != null) {
            thirdLoginHandler.release();
            thirdLoginHandler = null;
        }
    }
}
