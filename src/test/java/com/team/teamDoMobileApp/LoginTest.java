/*
 * Drives the login screen end to end: each test types an e-mail and password, clicks the login
 * button and then follows whichever activity the screen starts. A successful log-in goes through
 * the loading screen to the tasks and leaves a ticket and company guid in the shared preferences.
 * A wrong password leaves only an error dialog, and an account whose company uses SSO is sent to a
 * web page instead. The @Before method starts the TLS hosts before each test.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.webkit.WebView;

import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.LoginActivity;
import com.team.teamDoMobileApp.activity.LoginWebViewActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Every log-in first asks the SSO host (https://sso.example, mapped to 127.0.0.1). */
    @Before
    public void startSsoHost() throws InterruptedException {
        startTlsHosts();
    }

    /**
     * Fills both fields before clicking and returns the login activity, so callers can wait for it
     * to finish or inspect what it started.
     */
    private Activity logIn(String email, String password) {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.editTextLoginEmail, email);
        type(login, R.id.editTextLoginPassword, password);
        click(login, R.id.buttonLogin);
        return login;
    }

    @Test
    public void logInOpensTheTasksAndTheNextStartSkipsTheHomeChoices() {
        Activity login = logIn(MANAGER, PASSWORD);
        waitFor("log in", login::isFinishing);

        Activity loading = followStartedActivity(login);
        assertTrue(loading instanceof LoadingActivity);
        assertEquals("Welcome, Maya Manning", text(loading, R.id.textViewLoadingName));
        // The saved ticket must map back, in the server's store, to the manager's account, which
        // ties the preference to the ticket the server actually issued.
        assertEquals(MANAGER, store().userForTicket(SharedPreferencesUtils.getAuthData("authticket")).email);
        assertEquals(store().company(1).guid, SharedPreferencesUtils.getAuthData("cguid"));

        waitFor("the tasks", loading::isFinishing);
        assertEquals(MainTasksActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getIsUserLogin());
        // The loading screen stored the company's settings (written off the main thread).
        waitFor("the settings", () -> SharedPreferencesUtils.getCurrentCompanyID() == 1);
        // A fresh home screen launched now should skip its choices and go straight to the tasks,
        // because the login flag is set.
        Activity home = launch(HomeActivity.class);
        assertEquals(MainTasksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity login = logIn(MANAGER, "wrong");
        waitFor("the error", () -> shownDialog() != null);

        assertEquals("The e-mail address or password is incorrect.", shadowOf(shownDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
        // A refused log-in starts nothing and keeps the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
        assertEquals("", SharedPreferencesUtils.getAuthData("authticket"));
    }

    @Test
    public void ssoCompanyOpensItsLoginPage() {
        Activity login = logIn("manager2@example.com", "");
        waitFor("the SSO page", () -> shadowOf(login).peekNextStartedActivity() != null);

        Activity page = followStartedActivity(login);
        assertTrue(page instanceof LoginWebViewActivity);
        // The expected address carries the e-mail URL-encoded as a query parameter, together with
        // the account's company id.
        assertEquals("https://sso.example/login?email=manager2%40example.com&companyId=2",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
        assertEquals("", SharedPreferencesUtils.getAuthData("authticket"));
    }
}
