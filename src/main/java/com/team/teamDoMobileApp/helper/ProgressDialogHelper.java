package com.team.teamDoMobileApp.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.team.teamDoMobileApp.R;

/**
 * Helper for showing a progress dialog and removing it
 */
public class ProgressDialogHelper {
    private ProgressDialog progressDialog;

    /**
     * Constructor for init progress dialog and set is message
     *
     * @param context - context
     */
    public ProgressDialogHelper(Context context) {
        // One dialog per helper; show() and dismiss() reuse this instance.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.progress_dialog_title));
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }
}
