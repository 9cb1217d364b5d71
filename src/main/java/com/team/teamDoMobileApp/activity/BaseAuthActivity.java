package com.team.teamDoMobileApp.activity;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Base for the sign-in screens (log in, sign up, Google sign-up).
 */
public class BaseAuthActivity extends BaseActivity {

    /**
     * Makes the field a password field: typed characters are masked, and the text and hint keep
     * the default typeface of the other fields (a password input type alone would switch them to
     * monospace).
     */
    protected void setPasswordEditText(EditText passwordEditText) {
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
