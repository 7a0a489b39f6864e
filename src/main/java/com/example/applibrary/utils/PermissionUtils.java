/*
 * Checks whether the CAMERA runtime permission is already granted; it never asks the user for it.
 */
package com.example.applibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /*是否已有拍照权限*/
    public static boolean photographPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
