package com.team.teamDoMobileApp.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helper.LoginHelper;
import com.team.teamDoMobileApp.listeners.LoginHelperListener;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.retrofit.SSORestRepository;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Log-in screen. The e-mail is first looked up for company single sign-on: an SSO address opens
 * LoginWebViewActivity, no address logs in with the e-mail and password.
 */
public class LoginActivity extends BaseAuthActivity implements LoginHelperListener {

    @Inject
    Repository repository;

    private EditText mEmail;
    private EditText mPassword;

    private LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getApplicationComponent().inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.auth_log_in);

        mEmail = findViewById(R.id.editTextLoginEmail);
        mPassword = findViewById(R.id.editTextLoginPassword);
        setPasswordEditText(mPassword);

        // The SSO repository has no provider in the component, so the screen makes its own.
        loginHelper = new LoginHelper(this, new CompositeSubscription(), repository,
                new SSORestRepository(), this);

        findViewById(R.id.buttonLogin).setOnClickListener(v -> loginClick());
        // Done on the password keyboard submits like the button; false lets the default handling
        // run too.
        mPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginClick();
            }
            return false;
        });
    }

    private void loginClick() {
        loginHelper.sendEmail(mEmail.getText().toString().trim());
    }

    /**
     * The e-mail's company has no single sign-on: log in with the entered e-mail and password.
     */
    @Override
    public void handleEmptySSO() {
        loginHelper.login(mEmail.getText().toString().trim(), mPassword.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Cancels a lookup or login still running; their callbacks then do not run.
        loginHelper.unsubscribe();
        super.onDestroy();
    }
}
