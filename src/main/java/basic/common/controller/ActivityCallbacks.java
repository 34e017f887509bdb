package basic.common.controller;

/**
 * Receives the outcome of a PermissionManager request.
 */
public interface ActivityCallbacks {

    /**
     * One result per requested permission, true when granted. Returns whether it was handled.
     */
    boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] permissionResult);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
