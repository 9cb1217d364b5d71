package com.team.teamDoMobileApp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the task list as a user who just logged in, and reads and taps its rows and lists. */
abstract class TaskListTestBase extends AppTestBase {

    /** Logs in as the given user the way the app does (LoadingActivity loads the users) and waits for the list. */
    protected MainTasksActivity openTasks(String email) {
        loggedInAs(email);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("name", email);
        Activity loading = launch(LoadingActivity.class, intent);
        waitFor("the loading screen to go on", () -> shadowOf(loading).peekNextStartedActivity() != null);
        // The loading screen has just loaded the reference data: no second load on the main screen that could land
        // while a test edits the filter (it replaces the filter being edited).
        HomeActivity.IS_STARTED_HOME_ACTIVITY = true;
        return shownList((MainTasksActivity) followStartedActivity(loading));
    }

    protected static MainTasksActivity shownList(MainTasksActivity tasks) {
        waitFor("the task list", () -> !shownTitles(tasks).isEmpty());
        return tasks;
    }

    protected static MainTasksActivity restart(MainTasksActivity tasks) {
        tasks.finish();
        return shownList(launch(MainTasksActivity.class));
    }

    /** Titles of the task rows on screen, top to bottom. */
    protected static List<String> shownTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerViewTasks);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.textViewTitle);
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Taps the row of a list whose text view shows the given text. */
    protected static void clickRow(Activity activity, int listId, int textId, String text) {
        waitFor("a row '" + text + "'", () -> row(activity, listId, textId, text) != null);
        row(activity, listId, textId, text).performClick();
        idle();
    }

    protected static View row(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Releases a touch on a sort-bar field's end icon (its cancel icon). */
    protected static void tapCancelIcon(Activity activity, int id) {
        TextView field = activity.findViewById(id);
        assertTrue("the cancel icon shows", field.getCompoundDrawables()[2] != null);
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 1, 0);
        field.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    protected Store.Task task(String title) {
        return store().taskByTitle(title);
    }
}
