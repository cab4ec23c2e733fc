/*
 * Lists the permissions needed for picking an image and for camera capture, and checks whether
 * every one of them is granted; ImagePicker runs this check before starting either flow.
 */
package com.prilarel.fvsdkbase;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public boolean isRuntimePermissionNeeded() {
        // API level 23 and above grant dangerous permissions at run time; on 22 and below they are
        // granted at install, so callers skip the check.
        return Build.VERSION.SDK_INT > 22;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        // An empty array yields true, and the loop stops at the first permission that is not
        // granted.
        boolean status = true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                status = false;
                break;
            }
        }

        return status;
    }

    public String[] getCameraPermissions() {
        // The array itself is returned, so a caller that changes it also changes this checker's
        // list.
        return cameraPermissions;
    }

    public String[] getStoragePermissions() {
        return storagePermissions;
    }
}
