/*
 * Checks which screen the app's launcher entry opens, depending on whether a user is logged in.
 * Both tests start the activity named by the package's launch intent and then read, through
 * Robolectric's shadow, the activities it asked to start. In the logged-out case, each click on a
 * home button is expected to queue its own start, checked right after that click.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.LoginActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.activity.SignUpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestBase {

    /**
     * Resolves the launcher activity from the manifest's launch intent instead of naming a class,
     * so the tests follow whatever activity the manifest declares; asSubclass throws if that class
     * is not an Activity.
     */
    private static Activity launchLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void loggedOutLauncherOffersLogInAndSignUp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TeamDoApplication);
        Activity home = launchLauncher();

        assertTrue(home instanceof HomeActivity);
        assertEquals("Log in", text(home, R.id.buttonHomeLogin));
        assertEquals("Sign up", text(home, R.id.buttonHomeSignUp));
        click(home, R.id.buttonHomeLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.buttonHomeSignUp);
        assertEquals(SignUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInLauncherGoesOnToTheTasks() throws Exception {
        loggedInAs(MANAGER);
        Activity home = launchLauncher();

        assertEquals(MainTasksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
