/*
 * Shows a web page for entering the withdrawal passphrase and ties its result to the app's stored
 * contact. initView binds the top bar and WebView, then initContentViews configures the view,
 * registers JsBridge under the name withdrawPassword, installs PageClient and loads
 * WebUrls.tutorialUrl with the second token appended. When a page finishes loading on the same
 * scheme, host and port as that base URL, PageClient calls the page's getToken function with the
 * token. The page answers through JsBridge, whose inputSuccess stores the returned money token on
 * the contact and closes the screen.
 */
package com.zendanix.playgame.ui.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import basic.common.config.WebUrls;
import basic.common.model.CloudContact;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zendanix.playgame.R;

public class WithdrawPasswordAct extends AbsBaseFragmentActivity {
    private static String TAG = "WithdrawPasswordAct";

    private Topbar topbar;
    private WebView webView;

    @Override
    protected void initView(View view) {
        // Both views must be looked up before initContentViews runs, because it dereferences
        // topbar and webView directly.
        topbar = (Topbar) findView(R.id.topbar);
        webView = (WebView) findView(R.id.web_view);
        initContentViews();
    }

    private void initContentViews() {
        topbar.setTitle("提现口令");
        // Only the left button does anything, and it closes the screen; right and center clicks
        // are ignored.
        topbar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onCenterClick(View view) {

            }
        });

        WebSettings webSettings = webView.getSettings();
        // 允许使用js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);  // 显示缩放按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page reaches these methods as window.withdrawPassword.inputSuccess(...) and
        // window.withdrawPassword.showErrorToast(...).
        webView.addJavascriptInterface(new JsBridge(), "withdrawPassword");
        webView.setWebViewClient(new PageClient());
        // The token is concatenated to the base URL as is, with no separator added here.
        webView.loadUrl(WebUrls.tutorialUrl + LXApplication.getInstance().getToken2());
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView bound the WebView; destroy
        // runs before super.onDestroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_introductions;
    }

    class JsBridge {
        /**
         * 验证通过
         */
        @JavascriptInterface
        public void inputSuccess(String token) {
            // Reads the current contact, changes only its money token and writes the whole contact
            // back through updateContact.
            CloudContact contact = LXApplication.getInstance().getContact2();
            contact.setMoney_token(token);
            LXApplication.getInstance().updateContact(contact);
            showToast("验证成功");
            finish();
        }

        /**
         * 验证失败
         */
        @JavascriptInterface
        public void showErrorToast(String token) {
            // The parameter is named token, but its text is what the user sees as the error
            // message.
            showToast(token);
        }
    }
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the default
            // handling, so navigation stays on this screen.
            view.loadUrl(url);
            return true;
        }

        private boolean isTrustedUrl(String url) {
            if (url == null) return false;
            // A match needs equal hosts and equal schemes, both ignoring case, and identical
            // ports. Uri.getPort gives -1 when no port is written, so a URL with an explicit
            // default port does not match the same URL without one. A null url, a base with no
            // host or a target with no host all give false.
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(String.valueOf(WebUrls.tutorialUrl));
            return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                    && String.valueOf(base.getScheme()).equalsIgnoreCase(target.getScheme())
                    && base.getPort() == target.getPort();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // the page URL carries the token, so it is not logged
            Log.e(TAG, "loadfinish");
            // Pages whose scheme, host or port differ from the base URL do not receive the token.
            if (!isTrustedUrl(s)) {
                return;
            }
            // Below API level 18 getToken is run by loading a javascript: URL; otherwise
            // evaluateJavascript runs it, and the empty callback discards whatever it returns.
            if(Build.VERSION.SDK_INT < 18) {
                WithdrawPasswordAct.this.webView.loadUrl("javascript:getToken('"+LXApplication.getInstance().getToken2() + "')");
            } else {
                WithdrawPasswordAct.this.webView.evaluateJavascript("javascript:getToken('"+ LXApplication.getInstance().getToken2() + "')", s1 -> {});
            }
        }
    }
}
