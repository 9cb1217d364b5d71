package com.team.teamDoMobileApp.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.team.teamDoMobileApp.listeners.DismissProgressListener;

/**
 * One app-wide progress dialog. Showing a new one dismisses the previous one, so a single hide
 * call always clears the screen.
 */
public final class ProgressDialogUtils {

    private static ProgressDialog progressDialog;

    private ProgressDialogUtils() {
    }

    /**
     * Not cancelable: it stays until hideProgressDialog is called.
     */
    public static void showProgressDialog(Context context, int messageResId) {
        showProgressDialog(context, messageResId, false);
    }

    public static void showProgressDialog(Context context, int messageResId, boolean cancelable) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(messageResId));
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Cancelable with Back; the listener runs only when the user cancels the dialog, not when it
     * is hidden with hideProgressDialog.
     */
    public static void showProgressDialog(Context context, int messageResId, DismissProgressListener listener) {
        showProgressDialog(context, messageResId, true);
        progressDialog.setOnCancelListener(dialog -> listener.onDismissProgress());
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Same as hideProgressDialog.
     */
    public static void hideProgress() {
        hideProgressDialog();
    }
}
