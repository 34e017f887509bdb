package com.zendanix.playgame.ui.mine;

import android.view.View;

import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

/**
 * The user's props (withdraw vouchers won in the happy lottery). The server offers no call that
 * lists them (only bank/useCoupon/ by id), so the page shows its empty state.
 */
public class MyPropActivity extends AbsBaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_prop;
    }

    @Override
    protected void initView(View rootView) {
        Topbar topbar = (Topbar) findView(R.id.topbar);
        topbar.setTitle(getString(R.string.my_prop_title));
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
