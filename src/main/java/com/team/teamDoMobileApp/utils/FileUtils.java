package com.team.teamDoMobileApp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.contentproviders.HighQualityImageProvider;
import com.team.teamDoMobileApp.helpers.CompressFileHelper;
import com.team.teamDoMobileApp.helpers.ValidateFilesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Local files of the app. Downloaded attachments live in one folder per task under
 * files/TeamDoFiles; files picked for upload are copied to cache/upload first, because a picked
 * content Uri is not a file.
 */
public final class FileUtils {

    private static final String FILES_FOLDER = "TeamDoFiles";
    private static final String UPLOAD_FOLDER = "upload";

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("bmp", "gif", "jpeg", "jpg", "png", "tiff");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("3g2", "3gp", "avi", "flv", "m4v", "mkv", "mov",
            "mp4", "mpeg", "mpg", "webm", "wmv");

    /**
     * Documents offered by the "other file" picker, by extension.
     */
    private static final Map<String, String> DOCUMENT_TYPES = new LinkedHashMap<>();

    static {
        DOCUMENT_TYPES.put("pdf", "application/pdf");
        DOCUMENT_TYPES.put("doc", "application/msword");
        DOCUMENT_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        DOCUMENT_TYPES.put("xls", "application/vnd.ms-excel");
        DOCUMENT_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        DOCUMENT_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        DOCUMENT_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        DOCUMENT_TYPES.put("txt", "text/plain");
        DOCUMENT_TYPES.put("zip", "application/zip");
        DOCUMENT_TYPES.put("rar", "application/x-rar-compressed");
        DOCUMENT_TYPES.put("mht", "message/rfc822");
    }

    private FileUtils() {
    }

    /**
     * The folder for one task's downloads; it is not created here. The root folder's path is
     * saved, so logout (MainTasksActivity.deleteFileFolder) can remove every download.
     */
    public static File createFileDirectory(Context context, Integer taskId) {
        File root = new File(context.getFilesDir(), FILES_FOLDER);
        if (!root.getPath().equals(SharedPreferencesUtils.getPathToFileFolder())) {
            SharedPreferencesUtils.savePathToFileFolder(root.getPath());
        }
        return new File(root, String.valueOf(taskId));
    }

    /**
     * Deletes the folder with everything in it. False when the folder is not there or could not be
     * removed.
     */
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes the upload copies and empties the list, so they are not uploaded again.
     */
    public static void removeUploadFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
        files.clear();
    }

    /**
     * Copies the picked images (several, one, or the camera's photo when the result carries no
     * Uri) and compresses them in the background; the result reaches validateFilesHelper. The
     * progress dialog shown here is hidden by the listeners.
     *
     * @throws IllegalStateException when a picked image cannot be read
     */
    public static void compressFile(Activity activity, Intent data, CompositeSubscription subscriptions,
                                    ValidateFilesHelper validateFilesHelper) {
        ArrayList<File> files = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                files.add(copyToUploadFolder(activity, uri, getFileName(activity, uri)));
            }
        } else if (data != null && data.getData() != null) {
            files.add(copyToUploadFolder(activity, data.getData(), getFileName(activity, data.getData())));
        } else {
            // Every photo goes to the same provider file, so each copy gets a name of its own.
            files.add(copyToUploadFolder(activity, HighQualityImageProvider.getContentUri(activity),
                    "photo_" + System.currentTimeMillis() + ".jpg"));
        }
        ProgressDialogUtils.showProgressDialog(activity, R.string.loading);
        new CompressFileHelper(activity, subscriptions, validateFilesHelper).compressFiles(files);
    }

    /**
     * Re-encodes a JPEG or PNG at the given quality (0-100) into the upload folder under the same
     * name. Other files, and images that cannot be decoded, are returned unchanged.
     */
    public static File getCompressFile(File file, int quality, Context context) throws IOException {
        String extension = getExtension(file.getName());
        Bitmap.CompressFormat format;
        if (extension.equals("jpg") || extension.equals("jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (extension.equals("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return file;
        }
        File compressed = new File(getUploadFolder(context), file.getName());
        try (OutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(format, quality, out);
        } finally {
            bitmap.recycle();
        }
        return compressed;
    }

    /**
     * Copies a picked file or video for upload. Null when its extension is not an image, video or
     * document type the app uploads.
     *
     * @throws IllegalStateException when the Uri cannot be read
     */
    public static File getFileToUpload(Activity activity, Uri uri) {
        String name = getFileName(activity, uri);
        String extension = getExtension(name);
        if (!IMAGE_EXTENSIONS.contains(extension) && !VIDEO_EXTENSIONS.contains(extension)
                && !DOCUMENT_TYPES.containsKey(extension)) {
            return null;
        }
        return copyToUploadFolder(activity, uri, name);
    }

    /**
     * The upload limit in MB for this file's type, from the settings: images, videos or other.
     * -1 before the settings are loaded.
     */
    public static int getMaxFileSize(String path) {
        String extension = getExtension(path);
        if (IMAGE_EXTENSIONS.contains(extension)) {
            return SharedPreferencesUtils.getMaxFileSizeImages();
        } else if (VIDEO_EXTENSIONS.contains(extension)) {
            return SharedPreferencesUtils.getMaxFileSizeVideos();
        }
        return SharedPreferencesUtils.getMaxFileSizeOther();
    }

    /**
     * The MIME types the "other file" picker offers.
     */
    public static String[] getMimeTypes(Context context) {
        return new LinkedHashSet<>(DOCUMENT_TYPES.values()).toArray(new String[0]);
    }

    /**
     * Lower-case extension without the dot, or "" when the name has none.
     */
    private static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The name the providing app shows for the Uri, else its last path segment.
     */
    private static String getFileName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // A display name may hold a path; only its last part names the copy.
        return new File(name).getName();
    }

    private static File getUploadFolder(Context context) {
        File folder = new File(context.getCacheDir(), UPLOAD_FOLDER);
        folder.mkdirs();
        return folder;
    }

    private static File copyToUploadFolder(Context context, Uri uri, String name) {
        File file = new File(getUploadFolder(context), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IllegalStateException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + uri, e);
        }
        return file;
    }
}
