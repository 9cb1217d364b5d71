/*
 * Starts picker and camera intents for attachments once storage permission is granted. Each entry
 * point saves its action in permissionListener and then asks PermissionsHelper for write
 * permission. The host's permission result must be passed to handlePermissionResult, which runs
 * the saved action. Results are sent to the fragment when one is set, otherwise to the activity.
 */
package com.team.teamDoMobileApp.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.contentproviders.HighQualityImageProvider;
import com.team.teamDoMobileApp.fragments.BaseFragment;
import com.team.teamDoMobileApp.utils.ActivityResultUtils;
import com.team.teamDoMobileApp.utils.FileUtils;

import javax.inject.Inject;

public class AttachHelper {

    /**
     * The four constants match the row positions of the attachment dialog list and are the values
     * select switches on.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int OPEN_IMAGE_CHOOSER = 1;
    public static final int OPEN_VIDEO_CHOOSER = 2;

    private static final int IMPORT_OTHER_FILE = 3;

    private Activity activity;
    private BaseFragment fragment;
    /**
     * Holds only the latest pending action; each new request replaces it before permission is
     * asked.
     */
    private PermissionsHelper.PermissionListener permissionListener;

    @Inject
    protected AttachHelper(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The intent is built inside the callback, so nothing starts until permission comes back
     * granted.
     */
    public void openImageChooserOrCamera(final int position) {
        permissionListener = new PermissionsHelper.PermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent();
                intent.setType("image/*");
                // Lets the gallery return several images in one result.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_PICK);
                if (position == OPEN_CAMERA) {
                    openCamera();
                }else {
                    // Starting from the fragment sends the result to the fragment's
                    // onActivityResult rather than the activity's.
                    if (fragment != null) {
                        fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), ActivityResultUtils.RESULT_LOAD_IMAGE);
                    } else {
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), ActivityResultUtils.RESULT_LOAD_IMAGE);
                    }
                }
            }
        };

        PermissionsHelper.askWritePermissions(activity, fragment, permissionListener);
    }

    private void openCamera() {
        // The camera writes the full-size photo to the provider's content URI instead of returning
        // a thumbnail in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, HighQualityImageProvider.getContentUri(activity));
        if (fragment != null) {
            // Uses request code 0 rather than a code from ActivityResultUtils, so result handlers
            // must check for 0 for camera shots.
            fragment.startActivityForResult(intent, 0);
        }else {
            activity.startActivityForResult(intent, 0);
        }
    }

    public void openVideoChooser() {
        permissionListener = new PermissionsHelper.PermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent();
                intent.setType("video/*");
                // Restricts the choice to videos already on the device.
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.setAction(Intent.ACTION_PICK);
                if (fragment != null) {
                    fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"), ActivityResultUtils.RESULT_LOAD_VIDEO);
                }else {
                    activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), ActivityResultUtils.RESULT_LOAD_VIDEO);
                }
            }
        };

        PermissionsHelper.askWritePermissions(activity, fragment, permissionListener);
    }

    /**
     * Position is a row index from the dialog list; values outside 0 to 3 fall through the switch
     * and do nothing.
     */
    public void select(int position) {
        switch (position) {
            case OPEN_CAMERA:
                openImageChooserOrCamera(position);
                break;
            case OPEN_IMAGE_CHOOSER:
                openImageChooserOrCamera(position);
                break;
            case OPEN_VIDEO_CHOOSER:
                openVideoChooser();
                break;
            case IMPORT_OTHER_FILE:
                startActivityWithPassDataByCategory();
                break;
        }
    }

    private void startActivityWithPassDataByCategory() {
        permissionListener = new PermissionsHelper.PermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, FileUtils.getMimeTypes(activity));
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                if (fragment != null) {
                    fragment.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_file_to_upload)),
                            ActivityResultUtils.RESULT_LOAD_FILE);
                } else {
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_file_to_upload)),
                            ActivityResultUtils.RESULT_LOAD_FILE);
                }
            }
        };

        PermissionsHelper.askWritePermissions(activity, fragment, permissionListener);
    }

    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The saved action runs only for the write-storage request code with a first result of
        // granted; a denial or an empty result array is ignored.
        if (requestCode == PermissionsHelper.REQUEST_WRITE_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.permissionGranted();
        }
    }
}
