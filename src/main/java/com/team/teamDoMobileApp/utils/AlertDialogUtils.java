/*
 * Keeps one shared AlertDialog in a static field so that a new dialog is not stacked on top of one
 * already showing. Each show method checks isAlertDialogShowing first and then replaces the field
 * with the dialog it creates. The custom field dialog edits a value stored as "display|X|value":
 * it splits the value when opening and joins the two parts again on OK before passing them to the
 * listener.
 */
package com.team.teamDoMobileApp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.listeners.SaveCustomFieldValueListener;

public class AlertDialogUtils {
    /**
     * Holds the most recently created dialog, and through it that dialog's context, until another
     * show call replaces it.
     */
    private static AlertDialog alertDialog;

    /**
     * A dialog whose activity has been destroyed is no longer on screen, so it blocks nothing.
     */
    private static boolean isAlertDialogShowing() {
        Context context = alertDialog != null ? alertDialog.getContext() : null;
        // A dialog's context can be a wrapper around its activity, so base contexts are followed
        // until an Activity or a non-wrapper context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return alertDialog != null && alertDialog.isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed());
    }

    public static void showExceptionDialog(Context context, final Throwable e) {
        if (isAlertDialogShowing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message combines the exception message and its full stack trace; a null message
        // appears as the text "null".
        builder.setTitle(context.getString(R.string.exception))
                .setMessage(e.getMessage() + "\n\n" + Log.getStackTraceString(e))
                .setCancelable(false)
                .setNegativeButton(context.getString(android.R.string.ok),
                        (dialog, id) -> dialog.cancel());
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showCustomFieldDialog(Context context, final EditText editText, String titleString, int type,
                                             SaveCustomFieldValueListener saveCustomFieldValueListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View titleView = inflater.inflate(R.layout.custom_field_dialog_view, null, false);
        final EditText valueEditText = titleView.findViewById(R.id.valueEditText);
        final EditText displayEditText = titleView.findViewById(R.id.displayEditText);
        // The EditText must carry a non-null tag under R.id.value, or toString throws.
        String value = editText.getTag(R.id.value).toString();
        String display = "";
        // The keyboard request is posted 500 ms later on the value field, even when this call
        // returns early below.
        AndroidUtils.showKeyboardWithPostDelay(valueEditText);

        // Stored format is "display|X|value" when a display text is set
        if (value.contains("|X|")) {
            // A limit of -1 keeps trailing empty parts, so "Home|X|" gives ["Home", ""] and
            // array[1] exists; with "a|X|b|X|c" only "a" and "b" are used.
            String[] array = value.split("\\|X\\|", -1);
            display = array[0];
            value = array[1];
        }
        // The type chooses the hint and keyboard: phone, email, or plain text for every other
        // type.
        if (type == CustomFieldHelper.PHONE_ITEM_COL_TYPE_7) {
            valueEditText.setHint(context.getResources().getString(R.string.Phone));
            valueEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == CustomFieldHelper.EMAIL_ITEM_COL_TYPE_5) {
            valueEditText.setHint(context.getResources().getString(R.string.email));
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            valueEditText.setHint(context.getResources().getString(R.string.Link));
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        displayEditText.setText(display);
        valueEditText.setText(value);
        valueEditText.requestFocus();
        // Puts the cursor after the existing value.
        valueEditText.setSelection(value.length());
        // This check runs after the views are filled, so when another dialog is showing, the
        // inflated view is discarded and nothing appears.
        if (isAlertDialogShowing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(titleView);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtils.hideKeyboard(valueEditText);
                alertDialog.cancel();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String saveData;
                // An empty display text saves the bare value, while display "Office" with value
                // "555" saves "Office|X|555".
                if (displayEditText.getText().toString().isEmpty())
                    saveData = valueEditText.getText().toString();
                else
                    saveData = displayEditText.getText().toString() + "|X|" + valueEditText.getText().toString();
                saveCustomFieldValueListener.onSaveCustomFieldValue(saveData);
                AndroidUtils.hideKeyboard(valueEditText);
                alertDialog.cancel();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only its single button closes it.
     */
    public static void showDialog(Context context, String title, String content, DialogInterface.OnClickListener onClickListener) {
        if (isAlertDialogShowing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(content)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), onClickListener);
        alertDialog = builder.create();
        alertDialog.show();
    }
}
