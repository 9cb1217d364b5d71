/*
 * Static helpers for the write-storage permission. One either asks the fragment to request the
 * permission or, if it is already granted, calls the listener at once. The other opens this app's
 * system settings page when the rationale should not be shown.
 */
package com.team.teamDoMobileApp.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * class for permissions help
 */
public class PermissionsHelper {
    /**
     * The fragment's permission-result callback receives this code, 3, with the user's answer.
     */
    public static final int REQUEST_WRITE_STORAGE_PERMISSION = 3;

    /**
     * Private constructor, since only static members are used.
     */
    private PermissionsHelper() {
    }

    /**
     * Method for asking write permissions
     *
     * @param context  - context
     * @param fragment - fragment
     */
    public static void askWritePermissions(Context context, Fragment fragment, PermissionListener permissionListener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The listener is not called on this path; the answer arrives later at the fragment.
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
        } else {
            permissionListener.permissionGranted();
        }
    }

    public static void showAppSettingsIfPermissionNeverAskAgainSelected(Context context, Activity activity) {
        // The rationale check returns false after a "don't ask again" denial and also before the
        // first request. Either way, settings open if the context is non-null.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) && context != null) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's name makes the intent show this app's details page.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public interface PermissionListener {
        void permissionGranted();
    }

}
