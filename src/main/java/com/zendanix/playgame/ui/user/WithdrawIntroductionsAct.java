/*
 * Shows the withdrawal help page in a Tencent X5 WebView under a top bar whose left button closes
 * the screen. Links load inside the same view. After a page finishes loading on the same scheme,
 * host and port as WebUrls.cashWithdrawalUrl, the client calls that page's JavaScript getToken
 * with the app's token2, while pages on any other origin get no call.
 */
package com.zendanix.playgame.ui.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import basic.common.config.WebUrls;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zendanix.playgame.R;

public class WithdrawIntroductionsAct extends AbsBaseFragmentActivity
{
    private static String      logTag = WithdrawIntroductionsAct.class.getSimpleName();

    private WebView             webView;
    private Topbar              topBar;

    @Override
    protected void initView(View rootView)
    {
        topBar = (Topbar) findView(R.id.topbar);
        webView = (WebView) findView(R.id.web_view);
        initContentViews();
    }

    private void initContentViews() {
        topBar.setTitle("提现问题");
        topBar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        WebSettings webSettings = webView.getSettings();

        // JavaScript must be on for the getToken call made after each page load.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSupportZoom(true);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(true);

        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

         webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // With LOAD_NO_CACHE, each visit fetches the help page fresh from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new IntroWebViewClient());
        webView.loadUrl(WebUrls.cashWithdrawalUrl);
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_withdraw_introductions;
    }
    private class IntroWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView1, String url, Bitmap favicon)
        {
            super.onPageStarted(webView1, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView1, String url)
        {
            super.onPageFinished(webView1, url);

            Log.e(logTag, "loadfinish" + url);
            // The token is passed only to pages on the help page's origin; any other loaded URL is
            // left alone.
            if (!isSameOriginAsIntro(url))
            {
                return;
            }
            // Older SDK levels run the call through a javascript: URL; newer ones use
            // evaluateJavascript, whose returned value is ignored. Both use the activity's
            // webView, the only view this client is attached to.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                webView.loadUrl("javascript:getToken('" + LXApplication.getInstance().getToken2() + "')");
            }
            else
            {
                webView.evaluateJavascript("javascript:getToken('" + LXApplication.getInstance().getToken2() + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }

        /**
         * Scheme and host compare case-insensitively and the ports must be equal. getPort is -1
         * when no port is written, so a URL with an explicit ":443" does not match a base URL with
         * no port, and the same host in different case does match.
         */
        private boolean isSameOriginAsIntro(String url)
        {
            if (url == null || WebUrls.cashWithdrawalUrl == null)
            {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(WebUrls.cashWithdrawalUrl);
            return base.getHost() != null
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getScheme() != null
                    && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getPort() == target.getPort();
        }
    }
}
