/*
 * Checks account creation from SignUpActivity, by email form and by Google, against the stub
 * server's Store. signUp fills the form and taps the button, while signUpWithGoogle follows the
 * started GoogleActivity until it finishes. The success tests look up the new or existing user in
 * the Store, compare the saved auth ticket and cguid, and check the company-info flag. They then
 * hand the next started activity to assertLoadingOpensTheTasks, which checks the greeting and the
 * move on to MainTasksActivity. Failure tests check that no activity starts, the user count holds
 * and the user is not logged in.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.team.teamDoMobileApp.activity.GoogleActivity;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.activity.SignUpActivity;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    /**
     * Launches a fresh sign-up screen, fills in the three fields and taps the button, returning
     * the screen so callers can inspect what it starts.
     */
    private Activity signUp(String fullName, String email, String password) {
        Activity signUp = launch(SignUpActivity.class);
        type(signUp, R.id.editTextSignUpFullName, fullName);
        type(signUp, R.id.editTextSignUpLogin, email);
        type(signUp, R.id.editTextSignUpPassword, password);
        click(signUp, R.id.buttonSignUp);
        return signUp;
    }

    /** The loading screen greets the user and opens the tasks; the user is then logged in. */
    private static void assertLoadingOpensTheTasks(Activity loading, String greeting) {
        assertTrue(loading instanceof LoadingActivity);
        assertEquals(greeting, text(loading, R.id.textViewLoadingName));
        // The loading screen finishes once it hands over to the task list, and only then is its
        // next started activity read.
        waitFor("the tasks", loading::isFinishing);
        assertEquals(MainTasksActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getIsUserLogin());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheTasks() {
        Activity signUp = signUp("Ann Lee", "ann@example.com", "pass1");
        // peek leaves the started intent in place so followStartedActivity can still take it
        // afterwards.
        waitFor("sign up", () -> shadowOf(signUp).peekNextStartedActivity() != null);

        Store.User ann = store().userByEmail("ann@example.com");
        assertEquals("pass1", ann.password);
        // The full name is split at the space into first and last name.
        assertEquals("Ann", ann.firstName);
        assertEquals("Lee", ann.lastName);
        // The ticket saved on the device must resolve on the server to the new user.
        assertEquals(ann.id, store().userForTicket(SharedPreferencesUtils.getAuthData("authticket")).id);
        assertEquals(store().company(ann.homeCompanyId).guid, SharedPreferencesUtils.getAuthData("cguid"));
        // A new account sets the flag that asks for company details to be sent.
        assertTrue(SharedPreferencesUtils.isNeedToSendSignUpCompanyInfoToServer());
        assertLoadingOpensTheTasks(followStartedActivity(signUp), "Welcome, Ann Lee");
    }

    @Test
    public void signUpGoesOnWhenTheScreenIsCoveredWhileItRuns() {
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        SignUpActivity signUp = controller.get();
        type(signUp, R.id.editTextSignUpFullName, "Ann Lee");
        type(signUp, R.id.editTextSignUpLogin, "ann@example.com");
        type(signUp, R.id.editTextSignUpPassword, "pass1");
        // The server answers only after another screen has covered this one.
        synchronized (store()) {
            click(signUp, R.id.buttonSignUp);
            controller.pause();
        }
        // After the screen comes back, sign-up must finish as if it had not been covered.
        controller.resume();
        waitFor("sign up", () -> shadowOf(signUp).peekNextStartedActivity() != null);

        // The progress dialog shown during the request is closed after the pause and resume.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertLoadingOpensTheTasks(followStartedActivity(signUp), "Welcome, Ann Lee");
    }

    @Test
    public void invalidEmailIsRefusedOnTheScreen() {
        int users = store().users().size();
        Activity signUp = signUp("Ann Lee", "ann.example.com", "pass1");

        // An AppCompat dialog, which ShadowAlertDialog does not track.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a valid email address",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The email check fails on the device, so no activity starts and the server gets no new
        // user.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals(users, store().users().size());
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
    }

    @Test
    public void registeredEmailShowsTheServersMessageAndStays() {
        int users = store().users().size();
        Activity signUp = signUp("Maya Again", MANAGER, "pass1");
        // shownDialog() is read while polling until the server's error reaches a dialog.
        waitFor("the error", () -> shownDialog() != null);

        // The server's own message is shown unchanged.
        assertEquals("This e-mail address is already registered.", shadowOf(shownDialog()).getMessage().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals(users, store().users().size());
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
    }

    private Activity signUpWithGoogle() {
        Activity signUp = launch(SignUpActivity.class);
        click(signUp, R.id.buttonSignUpWithGoogle);
        Activity google = followStartedActivity(signUp);
        assertTrue(google instanceof GoogleActivity);
        // GoogleActivity finishes once the Google sign-in and the server sign-up have both
        // completed.
        waitFor("Google sign-up", google::isFinishing);
        return google;
    }

    @Test
    public void googleSignUpCreatesTheAccountAndOpensTheTasks() {
        Activity google = signUpWithGoogle();

        // With no saved Google account, the sign-in uses the library's sample email, and a new
        // user is created for it.
        Store.User gina = store().userByEmail(GoogleSignIn.SAMPLE_EMAIL);
        assertEquals("Gina", gina.firstName);
        assertEquals(gina.id, store().userForTicket(SharedPreferencesUtils.getAuthData("authticket")).id);
        assertTrue(SharedPreferencesUtils.isNeedToSendSignUpCompanyInfoToServer());
        assertLoadingOpensTheTasks(followStartedActivity(google), "Welcome, Gina Google");
    }

    @Test
    public void googleAccountOfAKnownUserLogsInWithoutAskingCompanyInfo() {
        // Saving the manager's email in the Google sign-in preferences makes the sign-in return an
        // account that already exists on the server.
        RuntimeEnvironment.getApplication().getSharedPreferences(GoogleSignIn.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(GoogleSignIn.KEY_EMAIL, MANAGER).commit();
        int users = store().users().size();
        Activity google = signUpWithGoogle();

        assertEquals(users, store().users().size());
        assertEquals(MANAGER, store().userForTicket(SharedPreferencesUtils.getAuthData("authticket")).email);
        // An existing account logs in without the company-info flag, and no user is added.
        assertFalse(SharedPreferencesUtils.isNeedToSendSignUpCompanyInfoToServer());
        assertLoadingOpensTheTasks(followStartedActivity(google), "Welcome, Maya Manning");
    }
}
