package com.zendanix.playgame.ui.common;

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

public class CopyrightIntroductionsAct extends AbsBaseFragmentActivity {
    private Topbar topbar;
    private WebView webView;


    private static String logTag = "CopyrightIntroductionsAct";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_introductions;
    }

    @Override
    protected void initView(View v) {
        topbar = findView(R.id.topbar);
        webView = findView(R.id.web_view);
        initContentViews();
    }

    private void initContentViews(){
        topbar.setTitle("版权侵权投诉指引");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onCenterClick(View v) {

            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new PageClient());
        webView.loadUrl(WebUrls.copyrightUrl);
    }

    /**
     * Compares scheme and host case-insensitively and port exactly; Uri.getPort gives -1 when no
     * port is written. Example: a page on the same host with another path matches, but one that
     * writes the default port 443 explicitly does not, since -1 differs from 443.
     */
    private static boolean isCopyrightOrigin(String pageUrl) {
        if (pageUrl == null || WebUrls.copyrightUrl == null) {
            return false;
        }
        Uri base = Uri.parse(WebUrls.copyrightUrl);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Log.e(logTag, "loadfinish" + s);
            if (!isCopyrightOrigin(s)) {
                return;
            }
            // Below SDK 18 the call goes through a javascript: URL; otherwise evaluateJavascript
            // runs it and ignores the returned value.
            if (Build.VERSION.SDK_INT < 18) {
                CopyrightIntroductionsAct.this.webView.loadUrl("javascript:getToken('" + LXApplication.getInstance().getToken2() + "')");
            } else {
                CopyrightIntroductionsAct.this.webView.evaluateJavascript("javascript:getToken('" + LXApplication.getInstance().getToken2() + "')", value -> {});
            }
        }
    }
}
