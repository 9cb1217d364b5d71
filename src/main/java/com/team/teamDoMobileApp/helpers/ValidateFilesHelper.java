/*
 * Sits between file compression and the real listener: it receives the compressed files, drops
 * each one larger than its limit, and forwards what remains. Oversized names are shown in one
 * error dialog, and forwarding then waits for the dialog's button; compression errors pass
 * straight through.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.CompressFileHelperListener;
import com.team.teamDoMobileApp.utils.AlertDialogUtils;
import com.team.teamDoMobileApp.utils.FileUtils;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class ValidateFilesHelper implements CompressFileHelperListener{
    private CompressFileHelperListener compressFileHelperListener;
    Context context;
    /**
     * A long, so maxSize * MB uses long arithmetic: a 25 MB limit gives 26,214,400 bytes with no
     * int overflow.
     */
    private static final long MB = 1024 * 1024;

    public ValidateFilesHelper(Context context, CompressFileHelperListener compressFileHelperListener) {
        this.compressFileHelperListener = compressFileHelperListener;
        this.context = context;
    }

    /**
     * Mutates the list it is given: oversized entries are removed, and that same list object is
     * forwarded.
     */
    private void validateFiles(final List<File> listFiles) {
        StringBuilder stringBuilder = new StringBuilder();
        for (ListIterator<File> iterator = listFiles.listIterator(); iterator.hasNext(); ) {
            File file = iterator.next();
            // Limit in megabytes, chosen per path by FileUtils.
            int maxSize = FileUtils.getMaxFileSize(file.getPath());
            L.d("validateFiles" + maxSize);
            L.d("validateFiles" + file.length() / MB);
            // The limit is compared in bytes, so a 10.9 MB file fails a 10 MB limit.
            if (file.length() > maxSize * MB) {
                L.d("validateFileslarge for uploading");
                stringBuilder.append(file.getName()).append(" ").append(context.getString(R.string.too_large_for_upload)).append("\n");
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
        if (stringBuilder.length() > 0) {
            AlertDialogUtils.showDialog(context, context.getString(R.string.error), stringBuilder.toString(), (dialog, which) -> {
                // If every file was too large, nothing is forwarded: the progress dialog is hidden
                // and the callback is never called.
                if (listFiles.isEmpty()) {
                    ProgressDialogUtils.hideProgressDialog();
                    dialog.dismiss();
                } else {
                    compressFileHelperListener.onCompressSuccess(listFiles);
                }
            });
        } else {
            compressFileHelperListener.onCompressSuccess(listFiles);
        }
    }

    @Override
    public void onCompressSuccess(final List<File> sources) {
        validateFiles(sources);
    }

    @Override
    public void onCompressError(Throwable throwable) {
        compressFileHelperListener.onCompressError(throwable);
    }
}
