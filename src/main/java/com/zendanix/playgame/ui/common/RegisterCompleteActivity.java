package com.zendanix.playgame.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.manager.UserModel;

/**
 * Notice shown by MainActivity when a registration mission (AppConfig.typeGroupB) completes.
 * Like the other reward screens it keeps the dialog flag set while it is up, so no other reward
 * popup is stacked on it.
 */
public class RegisterCompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserModel.setIsShowDialog(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserModel.setIsShowDialog(false);
    }
}
