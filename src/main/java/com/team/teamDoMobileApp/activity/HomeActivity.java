package com.team.teamDoMobileApp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import javax.inject.Inject;

/**
 * The launcher and the logged-out home. A logged-in user goes straight on to MainTasksActivity;
 * otherwise the screen offers log in and sign up.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Read and set by MainTasksActivity.onResume: while false, the main screen reloads the
     * settings, lists and users on its next resume. False at each process start.
     */
    public static boolean IS_STARTED_HOME_ACTIVITY;

    // Injected as the component expects; this screen reads neither.
    @Inject
    BriteDatabase db;
    @Inject
    UserDataManager userDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationComponent().inject(this);

        if (SharedPreferencesUtils.getIsUserLogin()) {
            startActivity(new Intent(this, MainTasksActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_home);

        findViewById(R.id.buttonHomeLogin).setOnClickListener(
                v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.buttonHomeSignUp).setOnClickListener(
                v -> startActivity(new Intent(this, SignUpActivity.class)));
    }
}
