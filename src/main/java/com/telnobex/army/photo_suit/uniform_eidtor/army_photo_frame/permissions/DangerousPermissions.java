package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Helpers to check and request storage permissions at runtime.
 */
public class DangerousPermissions {

    public static final int CALLBACK_RW_PERMISSION = 0x01;

    /**
     * Checks a single or multiple permissions
     *
     * @param context     the app context
     * @param permissions the permissions will be check
     * @return true a single or multiple permissions granted
     * or false one of the permissions not granted
     */
    private static boolean checkPermissions(Context context, String... permissions) {
        // Starts true, so an empty permissions list counts as granted. Once one permission fails,
        // status stays false for the rest of the loop.
        boolean status = true;
        for (String permission : permissions) {
            if (status && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                status = true;
            } else {
                status = false;
            }
        }
        return status;
    }

    /**
     * Checks the external storage write permission
     *
     * @param context the app context
     * @return true permissions are granted or false not granted
     */
    public static boolean isRWPermissionsGranted(Context context) {
        // Below API 23 (M) this always returns true and checks nothing, since runtime permissions
        // only exist from M on.
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    }

    /**
     * request dynamic permission for write and read operations
     *
     * @param context permissions request context
     */
    public static void requestRWPermission(AppCompatActivity context) {
        // Asks for read and write together. The answer arrives in the activity's
        // onRequestPermissionsResult with code CALLBACK_RW_PERMISSION.
        ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CALLBACK_RW_PERMISSION);
    }

}
