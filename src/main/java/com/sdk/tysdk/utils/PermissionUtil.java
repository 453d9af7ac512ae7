/*
 * Checks and requests two runtime permission groups: camera, and external storage read plus write.
 * The result of a request arrives in the activity's onRequestPermissionsResult under the
 * requestCode given here.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：相机、SD 卡读写
 */
public final class PermissionUtil {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Read and write are kept in one array, so a single check or request covers both.
     */
    private static final String[] READ_WRITE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns true only when every permission in the group is granted. If one entry is denied,
     * such as write storage, the storage check returns false.
     */
    private static boolean has(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean canCAMERA(Activity activity) {
        return has(activity, CAMERA);
    }

    public static boolean canREAD_WRITE(Activity activity) {
        return has(activity, READ_WRITE);
    }

    public static void requestPermissions_CAMERA(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, CAMERA, requestCode);
    }

    public static void requestPermissions_EXTERNAL_STORAGE(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, READ_WRITE, requestCode);
    }
}
