/*
 * Shows an update prompt for the LXVersion passed in the launching intent under "obj", and closes
 * at once if there is none. The window is made title-less and full screen, then a dialog is built
 * whose buttons depend on whether the version is forced (getForce() == 1). Confirming sends a
 * broadcast and posts an intent carrying the version on the default EventBus. Ignoring a
 * non-forced update stores the ignore flag and the current time under CHECK_UPDATA_TIME before
 * closing.
 */
package basic.common.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import basic.common.log.Logger;
import basic.common.prefs.PrefsHelper;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDialog;

import com.zendanix.playgame.R;

import org.greenrobot.eventbus.EventBus;

public class UpdateAct extends Activity {
    private LXVersion version;
    private Context context;

    private LXDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        version = (LXVersion) getIntent().getSerializableExtra("obj");
        if (version == null) {
            finish();
            return;
        }
        // 弹出dialog
        showUpdateDialog();
    }

    private void showUpdateDialog() {
        String descValue = version == null ? "" : version.getUpdateLog().replace("", "\n");
        LXDialog.DialogBuilder builder = new LXDialog.DialogBuilder(context);
        builder.setTitle("");
        builder.setMessage(descValue);
        builder.setPositiveButton(getString(R.string.update_now), new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, View view) {
                // A forced confirm clears the ignore flag and stores 0 as the check time rather
                // than a timestamp.
                if (1 == version.getForce()) {
                    LXApplication.getInstance().setUpdateIgnored(false);
                    PrefsHelper.getInstance(context, 1L).put(context, "CHECK_UPDATA_TIME", 0L);
                }
                sendUpgradeBroadcast();
            }
        });
        // A forced update gets only the confirm button and cannot be cancelled, so the user has no
        // way to skip it.
        if (version.getForce() == 1) {
            builder.setSingleButton(true);
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(getString(R.string.ignore), new LXDialog.DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(DialogInterface dialog, View view) {
                    LXApplication.getInstance().setUpdateIgnored(true);
                    // The current time stored here lets later update checks see when the user last
                    // ignored a version.
                    PrefsHelper.getInstance(LXApplication.getInstance(), 1L).put(LXApplication.getInstance(), "CHECK_UPDATA_TIME", System.currentTimeMillis());
                    finish();
                }
            });
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 强制更新时重置检查时间，下次打开仍会检查更新；非强制更新直接关闭
                if (1 == version.getForce()) {
                    LXApplication.getInstance().setUpdateIgnored(false);
                    PrefsHelper.getInstance(context, 1L).put(context, "CHECK_UPDATA_TIME", 0L);
                }
                // For a forced update the activity stays open after the dialog closes; only
                // non-forced updates finish here.
                if (version.getForce() != 1) {
                    finish();
                }
            }
        });
        // With both settings off, neither the back key nor a touch outside closes the dialog; only
        // its buttons act.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void sendUpgradeBroadcast() {
        sendBroadcast(new Intent("com.lianxi.action.clear.update.client.office"));
        Intent intent = new Intent("com.lianxi.action.upgrade.client");
        // Subscribers read the version from the "LXVersion" extra of the posted intent.
        intent.putExtra("LXVersion", this.version);
        EventBus.getDefault().post(intent);
        Logger.log("");
        // A forced update keeps the activity alive so the prompt screen is not left behind.
        if (version.getForce() != 1) {
            finish();
        }
    }

}
