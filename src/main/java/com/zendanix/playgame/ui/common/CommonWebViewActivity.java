/*
 * Shows one web page whose address arrives in the intent extra named by URL, and closes at once
 * when that address is empty or fails UrlUtils.isValidUrl. initWebView wires the back button and
 * configures the WebView with JavaScript, zoom, DOM storage and network-only loading. It also
 * mirrors each page title into the topbar, then loads the page.
 */
package com.zendanix.playgame.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import basic.common.util.UrlUtils;
import basic.common.widget.view.Topbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zendanix.playgame.R;

public class CommonWebViewActivity extends Activity {

    @BindView(R.id.topbar)
    Topbar topbar;
    @BindView(R.id.web_view)
    WebView mWebView;

    private String url = "";

    /**
     * Intent extra key that callers use to pass the address.
     */
    public static String URL = "url";

    private static String logTag = "CommonWebViewActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);

        // Must follow setContentView, since the bindings look up topbar and web_view in the
        // inflated layout.
        ButterKnife.bind(this);

        url = getIntent().getStringExtra(URL);

        // The return after finish() keeps initWebView from running on an activity that is closing.
        if (TextUtils.isEmpty(url) || !UrlUtils.isValidUrl(url)) {
            finish();
            return;
        }

        initWebView();

    }

    private void initWebView(){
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

        WebSettings webSettings = mWebView.getSettings();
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
        // LOAD_NO_CACHE makes pages always load from the network rather than from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                topbar.setTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String alertUrl, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
        mWebView.loadUrl(url);
    }
}
