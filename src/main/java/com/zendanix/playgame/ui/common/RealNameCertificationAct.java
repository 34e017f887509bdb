package com.zendanix.playgame.ui.common;

import android.view.View;

import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

/**
 * Real-name certification entry of the settings list. The app has no certification request of
 * its own: withdrawals go to WeChat, which needs the WeChat account to be real-name verified
 * (withdraw code 7004), so the page tells the user that.
 */
public class RealNameCertificationAct extends AbsBaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_certification;
    }

    @Override
    protected void initView(View rootView) {
        Topbar topbar = (Topbar) findView(R.id.topbar);
        topbar.setTitle(getString(R.string.real_name_title));
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }
}
