package basic.common.controller;

import android.Manifest;

/**
 * The runtime permissions the app asks for, each with the manifest permission(s) it stands for.
 */
public interface IPermissionEnum {

    enum PERMISSION {
        CAMERA(Manifest.permission.CAMERA),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        READ_CONTACTS(Manifest.permission.READ_CONTACTS),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        private final String[] permissions;

        PERMISSION(String... permissions) {
            this.permissions = permissions;
        }

        public String[] getPermissions() {
            return permissions;
        }
    }
}
