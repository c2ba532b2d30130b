/*
 * Checks storage read and write permissions for an activity; when either is missing it asks the
 * user for both at once, so callers must treat false as "pending", since the answer arrives later
 * through the activity's permission-result callback tagged with REQUEST_CODE_PERMISSIONS.
 */
package com.melmemex.bmi.BackupRestore;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class Permissions {

    //storage permissions
    public static final int REQUEST_CODE_PERMISSIONS = 2;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have read and write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both permissions must be granted; if only one is missing, the request below still asks
        // for the pair.
        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {

            return true;
        }

        //request permission from user if not granted
        ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_CODE_PERMISSIONS
        );

        return false;
    }

}
