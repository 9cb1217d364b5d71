package com.team.teamDoMobileApp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helpers.LoaderUserAndSortParametersHelper;
import com.team.teamDoMobileApp.listeners.HelperLoaderUserAndSortParametersListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.EventBusLoadingUsersEvent;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Shown right after log in or sign up: greets the user by the "name" extra while the settings,
 * lists and users of the new account are loaded into the database, then opens MainTasksActivity.
 */
public class LoadingActivity extends BaseActivity implements HelperLoaderUserAndSortParametersListener {

    @Inject
    Repository repository;
    @Inject
    BriteDatabase db;
    @Inject
    UserDataManager userDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        getApplicationComponent().inject(this);

        ((TextView) findViewById(R.id.textViewLoadingName))
                .setText(getString(R.string.auth_welcome, getIntent().getStringExtra("name")));

        // ErrorHandler posts EventBusLoadingUsersEvent when its error dialog on this screen is
        // confirmed. (After a 401 it starts the home screen in a new task instead.)
        EventBus.getDefault().register(this);

        new LoaderUserAndSortParametersHelper(repository, this, db, this, userDataManager)
                .loadAllModels();
    }

    /**
     * The users have arrived and are set in the user manager; their database copy is still being
     * written.
     */
    @Override
    public void helperLoaderUserAndSortParametersOnSuccess() {
        openMainTasks();
    }

    /**
     * The user is logged in all the same, so the main screen opens anyway; it loads the models
     * again on its first resume in this process or on Refresh.
     */
    @Override
    public void helperLoaderUserAndSortParametersOnError() {
        openMainTasks();
    }

    /**
     * A failed load's error dialog was confirmed.
     */
    public void onEvent(EventBusLoadingUsersEvent event) {
        openMainTasks();
    }

    /**
     * The main screen starts a new task, so the home, log-in and sign-up screens below are closed
     * and Back leaves the app.
     */
    private void openMainTasks() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainTasksActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A link tapped while logged out was saved by ScreenLauncher; the main screen opens it now.
        String link = SharedPreferencesUtils.getCustomURLSchemeData();
        if (link != null) {
            intent.setData(Uri.parse(link));
            SharedPreferencesUtils.clearCustomURLSchemeData();
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
