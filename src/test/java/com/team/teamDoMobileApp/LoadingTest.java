/*
 * Checks that the loading screen, when its request fails, shows the network error dialog and moves
 * on to the task list only after the user confirms it.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingTest extends AppTestBase {

    @Test
    public void failedLoadOpensTheTasksOnceTheErrorIsConfirmed() {
        loggedInAs(MANAGER);
        // Stopping the server before the launch makes the loading screen's request fail.
        server.stop();
        Activity loading = launch(LoadingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("name", "Maya Manning"));
        waitFor("the error", () -> shownDialog() != null);

        assertEquals("No network connection. Please try again.", shadowOf(shownDialog()).getMessage().toString());
        // Until the button is pressed nothing is started and the screen stays open, so the move to
        // the tasks waits for the user.
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());

        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(loading.isFinishing());
        assertEquals(MainTasksActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
