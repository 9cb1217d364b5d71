/*
 * Shows upload progress in a round, non-cancelable dialog driven by percentages from
 * CommonFilesProgressManager. The first value below 100 builds and shows the dialog, and later
 * values advance its bar and text. A value of 100 or more dismisses it and switches to the shared
 * loading dialog of ProgressDialogUtils. Once onCloseScreen has run, further percentages are
 * ignored.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.managers.CommonFilesProgressManager;
import com.team.teamDoMobileApp.view.CircleProgressBar;

public class UploadingFilesDialogUtils {
    private AlertDialog alertDialog = null;
    Context context;
    private CircleProgressBar circleProgressBar = null;
    Boolean isNewTaskCreation;
    private TextView uploadingOfPercent = null;
    /**
     * Set by onCloseScreen and never cleared here, so the instance stops reacting to progress for
     * good.
     */
    private boolean isScreenClosed;
    public UploadingFilesDialogUtils(Boolean isNewTaskCreation, Context context, CommonFilesProgressManager commonFilesProgressManager) {
        this.context = context;
        this.isNewTaskCreation = isNewTaskCreation;
        commonFilesProgressManager.setUploadFilePercentListener((percent) -> {
           showPercentUploadFileDialog(percent);
        });

    }
    //show a new Dialog  when we are uploading a all files or only one file
    private void showPercentUploadFileDialog(int percent) {

        if(isScreenClosed)
            return;
        // A dialog is built only when none is open, so after hideDialog a new value below 100
        // starts a fresh one. The loading dialog is hidden first so it is not left showing under
        // the new dialog.
        if (alertDialog == null && percent < 100) {
            LayoutInflater inflater = LayoutInflater.from(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View layout = inflater.inflate(R.layout.circular_progress_bar, null);
            circleProgressBar = layout.findViewById(R.id.circleProgressBar);
            uploadingOfPercent = layout.findViewById(R.id.percentOfUploadingTextView);
            builder.setView(layout);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            hideProgressDialog();
            showDialog(context);
        }
        // If the first value received is already 100 or more, no dialog exists and this block is
        // skipped, so the loading dialog is not shown either.
        if (alertDialog != null && circleProgressBar != null) {
            if (percent >= 100) {
                hideDialog();
                showProgressDialog();
            } else {
                // The shown value is one above the reported one: 0 displays 1 and 99 displays 100.
                ++percent;
                circleProgressBar.setProgress(percent);
                uploadingOfPercent.setText(percent + context.getString(R.string.percent));
            }
        }
    }

    private void showDialog(Context context) {
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.circular_dialog_width),
                    context.getResources().getDimensionPixelSize(R.dimen.circular_dialog_height));
        }
    }

    public void hideDialog() {
        if(alertDialog == null)
            return;
        // Clearing the references lets the next value below 100 rebuild the dialog, and it keeps
        // the update block from touching a dismissed one.
        alertDialog.dismiss();
        alertDialog = null;
        circleProgressBar = null;
    }

    public void onCloseScreen() {
        isScreenClosed = true;
        hideAllDialogs();
    }

    public void showProgressDialog() {
        ProgressDialogUtils.showProgressDialog(context, R.string.loading, false);
    }

    public void hideProgressDialog() {
        ProgressDialogUtils.hideProgressDialog();
    }

    public void hideAllDialogs() {
        hideDialog();
        hideProgressDialog();
    }
}
