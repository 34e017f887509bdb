package basic.common.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the system for runtime permissions and hands the result to
 * ActivityCallbacks.dealPermissionsRequest: to the given callbacks, or to the activity itself
 * when callbacks is null.
 */
public class PermissionManager {

    public static boolean hasPermission(Context context, IPermissionEnum.PERMISSION permission) {
        for (String name : permission.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * False for no results, which is what the system returns for an interrupted request.
     */
    public static boolean isAllGranted(boolean[] results) {
        if (results == null || results.length == 0) {
            return false;
        }
        for (boolean granted : results) {
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * When every permission is held already the result is delivered at once; otherwise the
     * system dialog is shown and the answer arrives through onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, ActivityCallbacks callbacks, int requestCode,
                                          IPermissionEnum.PERMISSION... permissions) {
        boolean[] results = new boolean[permissions.length];
        boolean allGranted = true;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            results[i] = hasPermission(activity, permissions[i]);
            allGranted &= results[i];
            names.addAll(Arrays.asList(permissions[i].getPermissions()));
        }
        if (allGranted) {
            deliver(activity, callbacks, requestCode, permissions, results);
        } else {
            ActivityCompat.requestPermissions(activity, names.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Maps the system's answer back to PERMISSION values: one is granted when all of its manifest
     * permissions are.
     */
    public static void onRequestPermissionsResult(Activity activity, ActivityCallbacks callbacks, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        List<String> names = Arrays.asList(permissions);
        List<IPermissionEnum.PERMISSION> asked = new ArrayList<>();
        List<Boolean> granted = new ArrayList<>();
        for (IPermissionEnum.PERMISSION permission : IPermissionEnum.PERMISSION.values()) {
            boolean included = false;
            boolean ok = true;
            for (String name : permission.getPermissions()) {
                int index = names.indexOf(name);
                if (index >= 0) {
                    included = true;
                    ok &= index < grantResults.length && grantResults[index] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (included) {
                asked.add(permission);
                granted.add(ok);
            }
        }
        boolean[] results = new boolean[granted.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted.get(i);
        }
        deliver(activity, callbacks, requestCode, asked.toArray(new IPermissionEnum.PERMISSION[0]), results);
    }

    private static void deliver(Activity activity, ActivityCallbacks callbacks, int requestCode,
                                IPermissionEnum.PERMISSION[] permissions, boolean[] results) {
        ActivityCallbacks target = callbacks;
        if (target == null && activity instanceof ActivityCallbacks) {
            target = (ActivityCallbacks) activity;
        }
        if (target != null) {
            target.dealPermissionsRequest(requestCode, permissions, results);
        }
    }
}
