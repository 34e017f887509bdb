package basic.common.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tendcloud.tenddata.TCAgent;

/**
 * Base of the plain pages. A page without fragments is reported to statistics under its title;
 * a page with fragments leaves that to them.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Activity ctx;

    /** Granted / denied actions of the pending requestPermission calls, by request code. */
    private final SparseArray<Runnable[]> permissionActions = new SparseArray<>();

    protected abstract boolean hasFragment();

    protected abstract String getCustomTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasFragment()) {
            TCAgent.onPageStart(this, getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hasFragment()) {
            TCAgent.onPageEnd(this, getPageName());
        }
    }

    private String getPageName() {
        String title = getCustomTitle();
        return TextUtils.isEmpty(title) ? getClass().getSimpleName() : title;
    }

    /**
     * Runs granted once the permission is held (at once if it already is), denied otherwise.
     */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        permissionActions.put(requestCode, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] actions = permissionActions.get(requestCode);
        if (actions == null) {
            return;
        }
        permissionActions.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable action = granted ? actions[0] : actions[1];
        if (action != null) {
            action.run();
        }
    }
}
