/*
 * Routes the result of a picker activity to ValidateFilesHelper. Images go through
 * FileUtils.compressFile, while files and videos are resolved to a single File and handed straight
 * to onCompressSuccess. Results other than RESULT_OK are ignored. An IllegalStateException from
 * FileUtils is shown as a "File is not available" error.
 */
package com.team.teamDoMobileApp.utils;

import android.app.Activity;
import android.content.Intent;

import com.team.teamDoMobileApp.helpers.ValidateFilesHelper;
import com.team.teamDoMobileApp.listeners.CompressFileHelperListener;

import java.io.File;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class ActivityResultUtils {
    /**
     * These request codes are public static and not final, so any caller can reassign them and
     * change how results are routed.
     */
    public static int RESULT_LOAD_IMAGE = 1;
    public static int RESULT_LOAD_FILE = 2;
    public static int RESULT_LOAD_VIDEO = 3;


    public static void handleResult(int resultCode, int requestCode, Activity activity, Intent data
            , CompressFileHelperListener compressFileHelperListener, CompositeSubscription compositeSubscription) {
        // The helper is created before resultCode is checked, so it is built even for a cancelled
        // result.
        ValidateFilesHelper compressFileHelper = new ValidateFilesHelper(activity, compressFileHelperListener);
        if (resultCode == Activity.RESULT_OK) {
            handleSelectedImages(requestCode, activity, data, compositeSubscription, compressFileHelper);
        }
    }

    /**
     * Request codes other than 0 through 3 match neither branch and are silently ignored.
     */
    private static void handleSelectedImages(int requestCode, Activity activity, Intent data, CompositeSubscription compositeSubscription, ValidateFilesHelper compressFileHelper) {
        if (requestCode == 0 || requestCode == RESULT_LOAD_IMAGE) { // Both request codes are treated as images.
            try {
                FileUtils.compressFile(activity, data, compositeSubscription, compressFileHelper);
            } catch (IllegalStateException e) {
                displayFileNotAvailable(activity);
            }
        } else if (requestCode == RESULT_LOAD_FILE || requestCode == RESULT_LOAD_VIDEO) {
            File file;
            try {
                // Uses the Uri from the result Intent; a null return from FileUtils is handled
                // below.
                file = FileUtils.getFileToUpload(activity, data.getData());
            } catch (IllegalStateException e) {
                displayFileNotAvailable(activity);
                return;
            }
            // A resolved file is wrapped in a one-element list so it reaches the listener the same
            // way compressed images do.
            if (file != null) {
                ArrayList<File> resultFiles = new ArrayList<>();
                resultFiles.add(file);
                compressFileHelper.onCompressSuccess(resultFiles);
            } else {
                // A null file is reported to the user as an extension error.
                ErrorHandler.showExtensionError(activity);
            }
        }
    }

    private static void displayFileNotAvailable(Activity activity) {
        ErrorHandler.showError(activity, "File is not available");
    }

}
