package com.team.teamDoMobileApp.contentproviders;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Gives the camera a content Uri to write its full-size photo to. The Uri stands for one file in
 * the app's cache directory, which each new photo overwrites; reading the Uri back gives the
 * photo. Authority: the package name plus ".highqualityimageprovider".
 */
public class HighQualityImageProvider extends ContentProvider {
    private static final String AUTHORITY_SUFFIX = ".highqualityimageprovider";
    private static final String FILE_NAME = "high_quality_image.jpg";

    public static Uri getContentUri(Context context) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getPackageName() + AUTHORITY_SUFFIX)
                .appendPath(FILE_NAME)
                .build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opens the photo file in the mode asked for ("r", "w", "rw", "wt"...).
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFile(), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getFile().delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private File getFile() {
        return new File(getContext().getCacheDir(), FILE_NAME);
    }
}
