/*
 * Base activity that runs a fixed creation sequence for subclasses: a pre-create hook, the
 * framework create, a restart of the launch activity when no activity is counted, intent extras,
 * inflating getLayoutId into the content view, initView, registerComponent, onAfterInit and status
 * bar styling. Exceptions from the steps after the launch check are caught, logged and shown as a
 * toast instead of crashing. It also owns a lazily built progress dialog and keeps itself
 * registered with EventManager from onCreate to onDestroy. It reports page start and end to the
 * analytics agent on resume and pause, and routes permission results to a one-shot handler.
 */
package basic.common.widget.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import basic.common.controller.ActivityCallbacks;
import basic.common.controller.DialogHelper;
import basic.common.controller.EventManager;
import basic.common.controller.IPermissionEnum;
import basic.common.controller.PermissionManager;
import basic.common.debug.Logger;
import basic.common.util.AppState;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXProgressDialog;

import com.statusbar.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBaseFragmentActivity extends FragmentActivity implements ActivityCallbacks {

    private boolean destroyed = false;

    /**
     * 权限处理回调
     */
    public interface PermissionResultHandler {
        /**
         * Receives the request code, the requested permissions and a parallel array of grant
         * flags; dealPermissionsRequest ignores its return value.
         */
        boolean handlePermissionsResult(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] permissionResult);
    }

    private PermissionResultHandler permissionHandler;

    /**
     * Returns null here; subclasses may supply an id.
     */
    public String getStatisticsEventId() {
        return null;
    }

    /**
     * A value of 0 or less skips inflation, setContentView and initView.
     */
    protected abstract int getLayoutId();

    /**
     * Receives the inflated root view after it has been set as the content view.
     */
    protected abstract void initView(View rootView);

    protected void onPreCreate() {
    }

    /**
     * Receives the launching intent's extras, which may be null, before any view exists.
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * 初始化后回调
     */
    protected void onAfterInit(boolean doSuccess) {
    }

    /**
     * Set in onCreate; getProgressDialog builds nothing while this is still null.
     */
    protected AbsBaseFragmentActivity activity;

    protected EventBus eventBus;

    private LXProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the framework's onCreate, so none of the fields set below exist yet.
        onPreCreate();
        super.onCreate(savedInstanceState);
        // Sits outside the try block, so a failure here is not caught by the handler below.
        launchStartActivity();
        try {
            activity = this;
            eventBus = EventBus.getDefault();
            // Paired with unregister in onDestroy.
            EventManager.getInstance().register(this);
            if (destroyed) {
                return;
            }
            initData(getIntent().getExtras());
            if (getLayoutId() > 0) {
                // Inflated with no parent, so the root element's layout params are not applied
                // from a container.
                View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
                if (destroyed) {
                    return;
                }
                setContentView(view);
                initContentViews();
                if (destroyed) {
                    return;
                }
                initView(view);
            }
            registerComponent();
            // Reached only when every step above has finished; an exception skips it along with
            // registerComponent and the status bar setup.
            onAfterInit(true);
            StatusBarUtil.setStatusBarStyle(activity);
            initStatusBar();
        } catch (Exception e1) {
            Logger.log("FATAL_ERROR", "页面走神儿了~");
            e1.printStackTrace();
            Logger.toast(activity, "页面走神儿了~");
        }
    }

    /**
     * 启动启动Act
     */
    private void launchStartActivity() {
        // When no activity is counted, the launch activity is started in a new task that clears
        // the current one; creation of this activity still continues afterwards.
        if (AppState.getInstance().getActivityCount() == 0) {
            Class<?> clz = LXApplication.getInstance().getActivityClass();
            if (clz == null) {
                Logger.log("test", "启动Act未找到");
                return;
            }
            Intent main = new Intent(this, clz);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        }
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        setStatusBarColor();
    }


    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor() {
        // The light status bar flag, available from API 23, asks for dark status bar icons;
        // setSystemUiVisibility replaces the other UI visibility flags with this one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.status_bar_color), 0);
    }

    private void initContentViews() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Generic lookup, so callers get the view type without a cast.
     */
    protected final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Unregisters from EventManager and drops the dialog before the unRegisterComponet hook runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
        dismissProgressDialog();
        unRegisterComponet();
    }

    public void registerComponent() {
    }

    public void unRegisterComponet() {
    }


    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean iscancel) {
    }

    public void hideLoading() {
    }

    public String getResStr(int resId) {
        return getResources().getString(resId);
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.wait);
    }

    public void showProgressDialog(String message) {
        // getProgressDialog returns null until onCreate has set activity, so these calls need a
        // created activity.
        getProgressDialog().setMessageText(message);
        DialogHelper.show(getProgressDialog());
    }

    public void showProgressDialog(int messageId) {
        getProgressDialog().setMessageText(getString(messageId));
        DialogHelper.show(getProgressDialog());

    }

    public void updateProgressDialogMessage(String message) {
        getProgressDialog().setMessageText(message);
    }

    public void updateProgressDialogMessage(int messageId) {
        getProgressDialog().setMessageText(getString(messageId));
    }

    public void hideProgressDialog() {
        DialogHelper.hide(getProgressDialog());
    }

    /**
     * A dialog is dismissed and released only while it is showing; one that was created but is not
     * showing is kept and reused.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            DialogHelper.dismiss(getProgressDialog());
            progressDialog = null;
        }
    }

    public void onDialogCancelled() {

    }

    /**
     * Built once, on first use, with the activity as context. Touches outside do not close it,
     * while a cancel, such as back, calls onDialogCancelled.
     */
    public LXProgressDialog getProgressDialog() {
        if (progressDialog == null && activity != null) {
            progressDialog = new LXProgressDialog(activity, null, true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onDialogCancelled();
                }
            });
        }
        return progressDialog;
    }

    public void showToast(String message) {
        // Empty or null messages produce no toast.
        if (StringUtils.isNotEmpty(message)) {
            Logger.toast(activity, message);
        }
    }

    public void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * 开启后台线程
     */
    public void doInBackground(Runnable runnable) {
        // Starts a new, unpooled thread on each call; the runnable runs off the main thread.
        new Thread(runnable).start();
    }

    /**
     * EventBus delivers posted Intent events to this method on the main thread once the instance
     * is registered as a subscriber; the body is an empty hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
    }


    public boolean canShowGlobalInfoWindow() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("AbsBaseFragmentActivity", "AbsBaseFragmentActivity---onResume--->" + this.getClass().getSimpleName());
        // Page start and end both use the simple class name, so each resume is matched by the
        // onPause call below.
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug("AbsBaseFragmentActivity", "AbsBaseFragmentActivity---onPause--->" + this.getClass().getSimpleName());
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());

    }

    @Override
    public void finish() {
        // Dismissing before finish keeps a showing dialog from outliving the window.
        dismissProgressDialog();
        super.finish();
    }

    /**
     * Uses request code 0.
     */
    public void requestPermission(IPermissionEnum.PERMISSION... permissions) {
        requestPermission(0, permissions);
    }

    /**
     * 请求权限
     */
    public void requestPermission(int requestCode, IPermissionEnum.PERMISSION... permissions) {
        PermissionManager.requestPermissions(this,null, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager receives the raw string and int arrays for this request.
        PermissionManager.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults);
    }

    protected boolean checkPermissionResults(boolean[] resultArr) {
        return PermissionManager.isAllGranted(resultArr);
    }

    /**
     * One-shot: the registered handler runs once and is then cleared, and the method returns true
     * to mark the result as handled; with no handler it returns false. Overrides must call super
     * so the handler still runs and is cleared.
     */
    @CallSuper
    @Override
    public boolean dealPermissionsRequest(int requestCode,
                                          IPermissionEnum.PERMISSION[] permissions,
                                          boolean[] permissionResult) {
        if (permissionHandler != null) {
            permissionHandler.handlePermissionsResult(requestCode, permissions, permissionResult);
            permissionHandler = null;
            return true;
        }
        return false;
    }

    public boolean hasPermission(IPermissionEnum.PERMISSION permission) {
        return PermissionManager.hasPermission(this, permission);
    }

    /**
     * 设置Permission请求处理器
     */
    public void setListener(PermissionResultHandler handler) {
        // Replaces any earlier handler; it stays set until the next permission result consumes it.
        this.permissionHandler = handler;
    }
}
