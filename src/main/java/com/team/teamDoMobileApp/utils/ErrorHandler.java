/*
 * Shows failures as blocking alert dialogs and logs the user out on session errors. Retrofit
 * errors are read for a JSON "Message", stripped of bracket quoting and routed by status text. A
 * 401, or a 403 on the main tasks screen, makes the OK button delete user info, go home and post
 * an EventBus event; for other errors, OK closes or notifies certain activities. The last dialog
 * from alertDialogError is held weakly so cancelAlertDialogError can dismiss it later.
 */
package com.team.teamDoMobileApp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.GoogleActivity;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.LoginActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.misc.Strings;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedInput;

public class ErrorHandler {
    /**
     * Only the most recent dialog is tracked, and the weak reference doesn't keep it or its
     * activity alive.
     */
    private static WeakReference<AlertDialog> alertDialog;

    /**
     * context must be an Activity because it is cast, and nothing is shown once that activity is
     * finishing. The dialog can't be closed with back or an outside tap.
     */
    public static void alertDialogError(final String message, final Context context,boolean isForbidden,boolean isUnauthorized) {
        if(((Activity)context).isFinishing())
            return;
        alertDialog  = new WeakReference<>(new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                     dialog.cancel();
                    if (isUnauthorized || isForbidden) {
                        LogoutUtils.deleteUserInfo();
                        // The login screen isn't restarted from itself.
                        if (!(context instanceof LoginActivity)) {
                            LogoutUtils.startHomeActivity(context);
                        }
                        if (isForbidden) {
                            // Forbidden posts EventBusEvent and unauthorized posts
                            // EventBusClearLoginData; in both cases the user info has already been
                            // deleted.
                            EventBus.getDefault().post(new EventBusEvent(""));
                        } else {
                            EventBus.getDefault().post(new EventBusClearLoginData(""));
                        }
                    }
                    else {
                        if (context instanceof GoogleActivity) {
                            ((Activity) context).finish();
                        }
                        if (context instanceof LoadingActivity) {
                            EventBus.getDefault().post(new EventBusLoadingUsersEvent(""));
                        }
                    }
                }).show());
    }
    public static void cancelAlertDialogError(){
        if (alertDialog!=null && alertDialog.get()!=null){
            alertDialog.get().dismiss();
        }
    }

    public static void handlingErrorMessage(RetrofitError error, Context context) {
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            alertDialogError(context.getText(R.string.network_false).toString(), context,false,false);
        } else{
            try {
                // A missing response or body is shown like a network failure.
                if(error.getResponse()==null || error.getResponse().getBody()==null){ alertDialogError(context.getText(R.string.network_false).toString(), context,false,false);return;}
                BufferedReader reader;
                // The body is read as UTF-8 and joined without line breaks before JSON parsing.
                reader = new BufferedReader(new InputStreamReader(error.getResponse().getBody().in(),
                        "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                JSONObject responseJSONObject = new JSONObject(result.toString());
                String message = responseJSONObject.getString("Message");
                int errorIndex = message.indexOf("[\"");
                int errorIndexANS = message.indexOf("\"]", errorIndex + 2);
                if (errorIndex >= 0 && errorIndexANS >= 0) {
                    // Strips the bracket and the quotes inside it, e.g. 'Failed ["Name
                    // required"]' gives "Name required". Other brackets, as in "Cost [USD]", stay.
                    message = message.substring(errorIndex + 2, errorIndexANS);
                }
                // 403 counts as forbidden only on MainTasksActivity; elsewhere it falls through to
                // the 401 check and then to a plain dialog.
                if (error.getMessage().contains("403 Forbidden") && context instanceof MainTasksActivity) {
                    alertDialogError(message, context,true,false);
                } else if (error.getMessage().contains("401")) {
                    alertDialogError(message, context,false,true);
                } else alertDialogError(message, context,false,false);
            } catch (JSONException je) {
                // A body that isn't JSON or has no "Message" shows Retrofit's own message, or the
                // network text if that message is empty.
                je.printStackTrace();
                String stringMessage = error.getMessage();
                alertDialogError(!Strings.isEmpty(stringMessage) ? stringMessage : context.getString(R.string.network_false), context,false,false);
            } catch (IOException e) {
                // A read failure is only logged, and no dialog is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the RetrofitError overload, this shows the body as raw text without JSON parsing. Any
     * Throwable raised while building the dialog is caught and logged.
     */
    public static void handlingErrorMessage(Throwable error, Context context) {
        try {
            if (error instanceof RetrofitError && (((RetrofitError) error).getResponse() != null && ((RetrofitError) error).getResponse().getBody() != null)) {
                alertDialogError(typeInputToString(((RetrofitError) error).getResponse().getBody(), context.getString(R.string.network_false)), context,false,false);
            } else {
                handlingAnyErrorMessage(error, context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An error with a message shows its full stack trace text; one without a message shows the
     * generic network text.
     */
    private static void handlingAnyErrorMessage(Throwable error, Context context) {
        if (error.getMessage() != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            error.printStackTrace(pw);
            alertDialogError(sw.toString(), context,false,false);
        } else alertDialogError(context.getText(R.string.network_false).toString(), context,false,false);
    }

    /**
     * Reads the body with the platform default charset and keeps line breaks; on IOException it
     * returns failureMessage instead of partial text.
     */
    private static String typeInputToString(TypedInput in, String failureMessage) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in.in()));
            String line;

            String delimiter = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(delimiter);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            return failureMessage;
        }
    }

    public static void showExtensionError(Context context) {
        showError(context, context.getString(R.string.can_not_upload_file));
    }

    public static void showError(Context context, String message) {
        // The progress dialog is hidden first so it doesn't stay on screen with the error.
        ProgressDialogUtils.hideProgressDialog();
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(context.getString(android.R.string.ok), (d, i) -> {
                    d.cancel();
                })
                .create()
                .show();
    }
}
