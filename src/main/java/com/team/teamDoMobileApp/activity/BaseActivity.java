package com.team.teamDoMobileApp.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.injector.components.AppComponent;

/**
 * Base for the app's activities: gives subclasses the application's component to inject
 * themselves.
 */
public class BaseActivity extends AppCompatActivity {

    protected AppComponent getApplicationComponent() {
        return ((TeamDoApplication) getApplication()).getAppComponent();
    }
}
