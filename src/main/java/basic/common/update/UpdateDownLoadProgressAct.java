/*
 * Shows a download progress dialog, starting from the "downProgress" value in the launching intent
 * and updating it from EventBus intents delivered on the main thread. While the screen is up,
 * LXApplication's progress-showing flag is true; finish clears it. Only intents with the progress
 * action change the value. Closing the dialog in any way finishes the activity, and a value of 99
 * or more closes it.
 */
package basic.common.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDownLoadProgressDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDownLoadProgressAct extends AbsBaseFragmentActivity {
    private Context context;
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        progress = getIntent().getIntExtra("downProgress", 0);
        showDownloadProgress();
        LXApplication.getInstance().setDownloadProgressShowing(true);
    }

    @Override
    public void finish() {
        // Every exit goes through here, including the dialog's dismiss listener, so the flag is
        // always reset before the activity ends.
        LXApplication.getInstance().setDownloadProgressShowing(false);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void registerComponent() {
        eventBus.register(this);

    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        // Posts of other intents reach this subscriber too, so the action is checked and a missing
        // extra reads as 0.
        if (null == intent) {
            return;
        }
        if ("com.zendanix.playgame.down.load.progress".equals(intent.getAction())) {
            progress = intent.getIntExtra("downProgress", 0);
            showDownloadProgress();
        }
    }

    private LXDownLoadProgressDialog progressDialog3;

    private void showDownloadProgress() {
        // A dialog that is still showing is updated in place; otherwise, including after a
        // dismissal, a fresh one is created.
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.setMessage("当前下载进度:" + progress + "%");
            progressDialog3.setProgress(progress);
        } else {
            progressDialog3 = new LXDownLoadProgressDialog(context, "", "");
            progressDialog3.setCanceledOnTouchOutside(false);
            progressDialog3.setMessage("当前下载进度:" + progress + "%");
            progressDialog3.setProgress(progress);
            // Dismissing the dialog ends the activity, so the screen never stays open without its
            // dialog.
            progressDialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            progressDialog3.show();
        }
        // For example, an event with 99 first sets the text to "当前下载进度:99%", then dismisses the
        // dialog and finishes; 100 behaves the same.
        if (progress >= 99) {
            if (progressDialog3 != null && progressDialog3.isShowing()) {
                progressDialog3.dismiss();
                finish();
            }
        }
    }


}
