/*
 * Tests ValidateFilesHelper's per-type size check. Limits of 10, 50 and 20 MB for images, videos
 * and other files are saved through SharedPreferencesUtils. Sparse files of chosen lengths go to
 * onCompressSuccess. The test expects a dialog naming each file over its limit, and only after its
 * OK button the remaining files go, in their original order, to the listener.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.team.teamDoMobileApp.helpers.ValidateFilesHelper;
import com.team.teamDoMobileApp.listeners.CompressFileHelperListener;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The upload size limits: by file type, from the company settings, in whole megabytes. */
public class ValidateFilesHelperTest extends AppTestBase {

    /**
     * 1048576 fits in an int; stored as long, so products such as 51 * MB are computed in long.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Collects the files that the helper forwards after its check.
     */
    private final List<File> passed = new ArrayList<>();
    private final CompressFileHelperListener upload = new CompressFileHelperListener() {
        @Override
        public void onCompressSuccess(List<File> files) {
            passed.addAll(files);
        }

        @Override
        public void onCompressError(Throwable throwable) {
            // Any error fails the test at once.
            throw new AssertionError(throwable);
        }
    };

    @Test
    public void eachTypeIsHeldToItsOwnLimitAndOnlyTheFilesOverItAreDropped() throws Exception {
        SharedPreferencesUtils.saveMaxFileSize(10, 50, 20); // images, videos, other files, as the stand-in's settings
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The upper-case extension still counts as an image: 11 MB is over the image limit of 10.
        File photo = sized("photo.JPG", 11 * MB);
        File video = sized("clip.mp4", 49 * MB);
        // 51 MB is over the video limit of 50, while the 49 MB clip above is under it.
        File bigVideo = sized("long.mov", 51 * MB);
        File sheet = sized("sheet.xlsx", 19 * MB);
        // Exactly 10 MB passes, so a file equal to its limit is accepted.
        File smallPhoto = sized("icon.png", 10 * MB);

        new ValidateFilesHelper(activity, upload).onCompressSuccess(
                new ArrayList<>(Arrays.asList(photo, video, bigVideo, sheet, smallPhoto)));
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The refused files are listed in input order, each line ending with a newline.
        assertEquals("photo.JPG is too large to upload\nlong.mov is too large to upload\n",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, passed.size()); // nothing goes on before the user has read the refusal
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only the accepted files, in their original order.
        assertEquals(Arrays.asList(video, sheet, smallPhoto), passed);
    }

    private static File sized(String name, long length) throws IOException {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any data.
            f.setLength(length);
        }
        return file;
    }
}
