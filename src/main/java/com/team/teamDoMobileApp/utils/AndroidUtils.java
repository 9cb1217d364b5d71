/*
 * Shows and hides the soft keyboard through InputMethodManager, either for one view or for
 * whatever view has focus in an activity. A null view or activity is ignored in every method
 * except showKeyboard and hideKeyboardOnOutSideClick.
 */
package com.team.teamDoMobileApp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class AndroidUtils {

    public static void showKeyboardWithPostDelay(final View view) {
        if (view == null)
            return;
        // The request is posted to run 500 ms later on the view's message queue, not at once.
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }, 500);
    }

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the hide call when no input method service is available or the input method is not
        // active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // A new View is never attached, so its window token is null in the no-focus case.
        if (view == null)
            view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardOnOutSideClick(RelativeLayout relativeLayout) {
        // Every touch on the layout hides the keyboard for the touched view.
        relativeLayout.setOnTouchListener((v, event) -> {
            hideKeyboard(v);
            // Returning false leaves the touch unconsumed, so the layout's normal touch handling
            // still runs.
            return false;
        });
    }

}
