/*
 * Provides a test screen whose buttons each trigger one app feature by hand: a pay toast, an APK
 * download through ApkDownloader, the CusSignIn24Dialog, and starting or closing the
 * WebSocketHander connection. initView looks up every view from act_set_test and then attaches all
 * the listeners.
 */
package com.zendanix.playgame.ui.common;

import android.view.View;
import android.widget.TextView;

import basic.common.log.Logger;
import basic.common.update.ApkDownloader;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusSignIn24Dialog;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.service.WebSocketHander;

public class TestButtonAct extends AbsBaseFragmentActivity {
    private TextView appName;
    private TextView tvPay;
    private TextView apkDownload;
    private TextView signIn;
    private TextView tvOpen;
    private TextView tvClose;

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_test;
    }

    @Override
    protected void initView(View view) {
        Topbar topbar=view.findViewById(R.id.topbar);
        appName=view.findViewById(R.id.appName);
        tvPay=view.findViewById(R.id.tv_zhifu);
        apkDownload=view.findViewById(R.id.apk_download);
        signIn=view.findViewById(R.id.sign_in);
        tvOpen=view.findViewById(R.id.tv_open);
        tvClose=view.findViewById(R.id.tv_close);
        topbar.setTitle("测试按钮")
        ;
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("支付功能");
            }
        });
        apkDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download runs through the ApkDownloader instance obtained for this activity;
                // the URL and the two text arguments are passed exactly as written.
                ApkDownloader.getInstance(TestButtonAct.this).download(" http://files.example/static/downLoad/android/minigame.apk", "小游戏", "小游戏");;
            }
        });
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CusSignIn24Dialog(activity).show();
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts only when LXApplication has a WebSocket server and getToken2() is
                // non-empty; otherwise it logs under "BackService" and returns.
                if (LXApplication .getInstance().getWsServer() == null || StringUtils.isEmpty(LXApplication.getInstance().getToken2())) {
                    Logger.print("BackService", "参数不全");
                    return;
                }
                WebSocketHander.getInstance().start();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is called unconditionally, whether or not a start was made.
                WebSocketHander.getInstance().close();
            }
        });
    }
}
