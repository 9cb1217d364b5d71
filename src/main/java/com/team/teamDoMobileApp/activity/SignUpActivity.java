/*
 * Runs the sign-up screen, where the user enters a full name, an email and a password. The sign-up
 * button and the keyboard's done action on the password field both call signUp. signUp checks the
 * email, builds a SignUpModel and calls repository.signUp. It then saves the returned auth data
 * and fetches the user list with that response's ticket and id. For the first user marked current,
 * it sets several preference flags and opens LoadingActivity with that user's name. The request
 * lives in a CompositeSubscription that onResume renews and onDestroy unsubscribes, and the other
 * two controls open Google sign-up or the login screen.
 */
package com.team.teamDoMobileApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.LanguageManager;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.model.SignUpModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.ProgressDialogUtils;
import com.team.teamDoMobileApp.utils.RxUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class SignUpActivity extends BaseAuthActivity {

    @BindView(R.id.buttonSignUpWithGoogle)
    Button mSignUpGoogle;
    @BindView(R.id.buttonSignUp)
    Button mSignUp;
    @BindView(R.id.editTextSignUpFullName)
    EditText mFullName;
    @BindView(R.id.editTextSignUpLogin)
    EditText mLoginName;
    @BindView(R.id.editTextSignUpPassword)
    EditText mPassword;
    @BindView(R.id.textViewLogin)
    TextView mTextViewLogin;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Set by getApplicationComponent().inject in onCreate and null before that call, so signUp
     * must not run earlier.
     */
    @Inject
    Repository repository;

    /**
     * Sent as the source value in every SignUpModel this screen builds.
     */
    public static final int SOURCE_ID = 2100;

    /**
     * Holds the running sign-up request so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        // Binding has to come first: the bound fields are null until this runs, and the keyboard
        // and toolbar calls below use them.
        ButterKnife.bind(this);

        getApplicationComponent().inject(this);

        AndroidUtils.showKeyboardWithPostDelay(mFullName);
        AndroidUtils.hideKeyboardOnOutSideClick(findViewById(R.id.sign_up_layout));

        mTitle.setText(getText(R.string.sign_up));
        initToolbar();

        // show pass colors for pass edit text view
        setPasswordEditText(mPassword);

        // The login field is passed as the email argument, just as in signUpClick. Returning false
        // leaves the event unconsumed, so the editor's default handling of the action still runs.
        mPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signUp(
                        mLoginName.getText().toString(),
                        mPassword.getText().toString(),
                        mFullName.getText().toString()
                );
            }

            return false;
        });
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.action_bar_color));

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_done);
    }

    @OnClick(R.id.buttonSignUpWithGoogle)
    public void signUpWithGoogleClick() {
        startActivity(new Intent(this, GoogleActivity.class));
    }

    @OnClick(R.id.buttonSignUp)
    public void signUpClick() {
        signUp(
                mLoginName.getText().toString(),
                mPassword.getText().toString(),
                mFullName.getText().toString()
        );
    }

    @OnClick(R.id.textViewLogin)
    public void loginClick() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        AndroidUtils.showKeyboardWithPostDelay(mFullName);
        AndroidUtils.showKeyboardWithPostDelay(mLoginName);
        AndroidUtils.showKeyboardWithPostDelay(mPassword);

        // An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so
        // one that has been unsubscribed is replaced by a fresh one.
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
    }

    /**
     * Steps run in this order: pick the language code, build the model, then validate the email.
     * An invalid email shows an alert and returns before any progress dialog or network call. Only
     * a valid email shows the dialog and starts the request chain.
     */
    public void signUp(final String email, final String password, final String fullName) {

        int languageCode;
        // Determine language code
        if (LanguageManager.getInstance().currentLanguageIs("en")) {
            languageCode = 1;
        } else {
            languageCode = 2;
        }

        final SignUpModel signUpModel = new SignUpModel(
                email, password, fullName, SOURCE_ID, languageCode
        );

        if (!CommonUtils.isValidEmail(email)) {

            CommonUtils.showAlertDialogWithTitle(
                    this,
                    getString(R.string.validation_email_title));

            return;
        }

        // The observer below hides this dialog in both onNext and onError.
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);

        subscriptions.add(

                repository.signUp(signUpModel)

                        .flatMap(authenticationModel -> {

                            // Auth data is stored before the users request starts, so it stays
                            // saved even if getUsers then fails.
                            SharedPreferencesUtils.saveAuthorizationData(authenticationModel);

                            // The ticket and id come from the fresh sign-up response, not from
                            // preferences.
                            return repository.getUsers(authenticationModel.getAuthticket(), authenticationModel.getCguid());
                        })

                        .compose(RxUtils.applyAndroidSchedulers())

                        .subscribe(new BaseObserver<ArrayList<UserModel>>() {

                            @Override
                            public Context context() {
                                return SignUpActivity.this;
                            }

                            @Override
                            public void onError(final Throwable error) {

                                // The dialog is hidden before the base error handling runs.
                                ProgressDialogUtils.hideProgressDialog();

                                super.onError(error);
                            }

                            @Override
                            public void onNext(final ArrayList<UserModel> response) {
                                super.onNext(response);

                                ProgressDialogUtils.hideProgressDialog();

                                // Only the first user with isCurrent true is used, and break stops
                                // the loop there. If no user is current, the dialog closes and the
                                // screen stays open with nothing else done.
                                for (int i = 0; i < response.size(); i++) {

                                    if (response.get(i).isCurrent()) {

                                        SharedPreferencesUtils.saveNeedToSendSignUpCompanyInfoFlag();

                                        final Intent loading = new Intent(SignUpActivity.this, LoadingActivity.class);

                                        // The extra "name" joins first and last name with one
                                        // space, e.g. "X" and "Y" give "X Y". A null part becomes
                                        // the text "null" through string concatenation.
                                        loading.putExtra("name", response.get(i).getFirstName() + " " + response.get(i).getLastName());

                                        // Both flags are stored before startActivity, so they are
                                        // already saved when the loading screen opens.
                                        SharedPreferencesUtils.saveIsUserLoginState(true);
                                        SharedPreferencesUtils.saveParseRegisterSatate(true);

                                        SignUpActivity.this.startActivity(loading);
                                        break;
                                    }
                                }
                            }
                        })
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // A sign-up still running when the screen is destroyed is cancelled, and its onNext and
        // onError do not run. One still running while the screen is only paused or covered goes on.
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }
}
