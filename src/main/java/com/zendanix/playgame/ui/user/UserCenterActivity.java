/*
 * Shows the user-center layout as a BaseDataActivity that reports no fragment and an empty custom
 * title. setContentView runs only after the base class's onCreate.
 */
package com.zendanix.playgame.ui.user;

import android.os.Bundle;
import android.view.View;

import basic.common.base.BaseDataActivity;

import com.zendanix.playgame.R;

public class UserCenterActivity extends BaseDataActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_user_center);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getCustomTitle() {
        return "";
    }

    public void onClick(View v) {
        v.getId();
    }
}
