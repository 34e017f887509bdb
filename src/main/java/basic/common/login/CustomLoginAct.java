/*
 * Base activity for a two-field login form. initView finds the topbar, the two LoginEditLayout
 * fields and the continue button, then lets the subclass style them in initStyle. A click runs
 * verificationText, and only on true shows a progress dialog and calls sendRequestToServer. The
 * callback dismisses the dialog on success and failure alike, then either passes the body to
 * dealNetResult or shows a network-error toast.
 */
package basic.common.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import basic.common.log.Logger;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback2;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

/**
 * 自定义登录
 */

public abstract class CustomLoginAct extends AbsBaseFragmentActivity {
    public Topbar topbar;
    public View rootView;
    public LoginEditLayout cvEditLayout_1;
    public LoginEditLayout cvEditLayout_2;
    private Button goonButton;

    /**
     * 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.cus_act_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onAfterInit(boolean hasPermission) {

    }

    @Override
    protected void initView(View rootView) {
        // Kept in a public field so subclasses can reach other views in the layout.
        this.rootView = rootView;
        goonButton = (Button) findView(R.id.btn_goon);
        cvEditLayout_1 = (LoginEditLayout) findView(R.id.cvEditLayout_1);
        cvEditLayout_2 = (LoginEditLayout) findView(R.id.cvEditLayout_2);
        topbar = (Topbar) findView(R.id.topbar);
        // initStyle runs only after all four views are found, so it can use them.
        initStyle();
        goonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (verificationText()) {
                    showProgressDialog();
                    sendRequestToServer(new HttpCallback2() {
                        @Override
                        public void onComplete(Object tag, String response) {
                            // The dialog is dismissed before dealNetResult runs, so subclasses
                            // need not dismiss it themselves.
                            dismissProgressDialog();
                            dealNetResult(response);
                        }

                        @Override
                        public void onError(Object tag, HTTPException e) {
                            dismissProgressDialog();
                            // Only a toast is shown on failure; nothing is retried, and the button
                            // stays usable for another attempt.
                            Logger.toastNetError(activity);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化样式
     */
    public abstract void initStyle();

    /**
     * 服务器请求结果处理
     *
     * @param response
     */
    public abstract void dealNetResult(String response);

    /**
     * 发送请求
     */
    public abstract void sendRequestToServer(HttpCallback2 login);

    /**
     * 验证输入框文字填写即格式是否正确
     */
    public abstract boolean verificationText();
}
