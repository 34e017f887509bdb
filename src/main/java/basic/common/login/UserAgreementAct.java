/*
 * Shows the user agreement page from WebUrls.userProUrl in a WebView under a topbar titled with
 * the app name plus "用户协议"; the topbar's left button closes the screen. Every link opens inside
 * the same view. After each page finishes loading, if its scheme and host match the agreement URL,
 * the page's getToken JavaScript function receives the app token.
 */
package basic.common.login;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import basic.common.config.WebUrls;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zendanix.playgame.R;

public class UserAgreementAct extends AbsBaseFragmentActivity {
    private static String logTag = "UserAgreementAct";
    private Topbar topBar;
    private WebView webView;

    @Override
    protected void initView(View view) {
        topBar = (Topbar) findView(R.id.topbar);
        webView = (WebView) findView(R.id.web_view);
        initContentViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_introductions;
    }

    /**
     * 初始化内容控件
     */
    private void initContentViews() {
        // The app name comes from an R class in a different package from the layout's R.
        topBar.setTitle(activity.getString(com.tencent.xgmz.R.string.app_name) + "用户协议");
        topBar.setmListener(new Topbar.OnTopbarListener() {
            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onCenterClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Each load bypasses the cache, even though app cache is enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new UserAgreementWebClient());
        webView.loadUrl(WebUrls.userProUrl);
    }

    private class UserAgreementWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same view; returning true stops the default handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(logTag, "loadfinish" + url);
            // Pages whose origin differs from the agreement URL get no token.
            if (!isAgreementOrigin(url)) {
                return;
            }
            // Below API 18 the call goes through a javascript: URL. From 18 on, evaluateJavascript
            // runs it and the empty callback discards the result.
            if (android.os.Build.VERSION.SDK_INT < 18) {
                webView.loadUrl("javascript:getToken('" + LXApplication.getInstance().getToken2() + "')");
            } else {
                String js = "javascript:getToken('" + LXApplication.getInstance().getToken2() + "')";
                webView.evaluateJavascript(js, s -> {
                });
            }
        }

        /**
         * Compares only scheme and host, ignoring case, so a different path on the same host
         * passes while the same host over another scheme fails. A null URL, a null agreement URL
         * or a null base host or scheme gives false.
         */
        private boolean isAgreementOrigin(String url) {
            if (url == null || WebUrls.userProUrl == null) {
                return false;
            }
            Uri base = Uri.parse(WebUrls.userProUrl);
            Uri target = Uri.parse(url);
            return base.getHost() != null
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getScheme() != null
                    && base.getScheme().equalsIgnoreCase(target.getScheme());
        }
    }
}
