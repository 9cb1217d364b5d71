/*
 * Drives MainTasksActivity under Robolectric against a local test server to check each way a task
 * can be changed from its details screen, its bottom bar and its options menu. Each test opens a
 * task through openTask, works the screen with click, type, tap and menu, and waits with waitFor
 * until the screen shows the outcome. It then reads the server's Store to check what was saved.
 * The helpers find views by their text in the window's decor view, climb to the nearest clickable
 * ancestor to tap, and run the main looper after each step so dialogs and fragments settle. shows
 * also reads the HTML last loaded into WebViews, because history comments are rendered there.
 */
package com.team.teamDoMobileApp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.activity.MainTasksActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The changes of a task from its details screen and its options menu (jobs 19-26, 30, 35), against the stand-in
 * server. A tall screen lets the details show their history rows.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class TaskChangesTest extends AppTestBase {

    private static final String PLAN = "Prepare quarterly plan"; // 1001: owner Maya (11), creator Mark (12), recipients 12,13
    private static final String CHAIRS = "Order new office chairs"; // 1004: owner Mark, last owner Maya, creator Maya


    @Test
    public void addCommentReachesTheServerAndTheHistory() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        click(a, R.id.textViewTaskDetailsComment);
        assertEquals("Add comment", text(a, R.id.textViewUpdateTypeTitle));
        type(a, R.id.editTextTaskUpdateEmailsComment, "Budget numbers are in");
        click(a, R.id.buttonSaveUpdateType);

        // The comment is matched with its paragraph tags because the history shows it as HTML in a
        // WebView, while the Store keeps the plain text.
        waitFor("the comment in the history", () -> shows(a, "<p>Budget numbers are in</p>"));
        Store.Task task = store().task(1001);
        assertEquals("Budget numbers are in", task.lastComment);
        // The first entry of the task's action list must carry type 4, the same number the details
        // test puts in the path of its comment call.
        assertEquals(4, store().actions(1001).get(0).actionType);
    }

    @Test
    public void emptyCommentIsRefusedWithTheServersMessage() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        // The count is taken before the form opens, so the last assertion can prove that the
        // refused save stored no action.
        int actions = store().actions(1001).size();
        click(a, R.id.textViewTaskDetailsComment);
        click(a, R.id.buttonSaveUpdateType);

        // All shown dialogs are searched for a framework AlertDialog, not the AndroidX one
        // alertTitle reads, whose message is exactly the server's text; the shadow exposes that
        // message.
        waitFor("the server's message", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d instanceof android.app.AlertDialog && "Please write a comment.".equals(
                String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))));
        // Besides the existing note, this shows the refusal leaves the user in the comment form
        // rather than on the details screen.
        assertEquals("Add comment", text(a, R.id.textViewUpdateTypeTitle)); // the form stays open
        assertEquals(actions, store().actions(1001).size());
    }

    @Test
    public void forwardPicksTheAssigneeAndKeepsTheRecipients() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        click(a, R.id.imageButtonForward);
        // The picker is ready once some view shows the name; tap then climbs from that text to its
        // clickable row.
        waitFor("the assignee picker", () -> find(a, "Mark Miller") != null);
        tap(a, "Mark Miller");
        assertEquals("Mark Miller", text(a, R.id.textViewTaskUpdateAssignToUserName));
        // The recipient chips still hold users 12 and 13 in their order after the assignee is
        // picked.
        assertEquals(List.of("Mark Miller", "Erin Exley"), texts(a.findViewById(R.id.flowLayoutTaskUpdateEmailsItem)));
        click(a, R.id.buttonSaveUpdateType);

        waitFor("the new assignee", () -> shows(a, "Assigned to: Mark Miller"));
        Store.Task task = store().task(1001);
        // Forwarding moves ownership to Mark (12) and keeps Maya (11) as last owner; lastOwnerId
        // is compared as an Integer object.
        assertEquals(12, task.ownerId);
        assertEquals(Integer.valueOf(11), task.lastOwnerId);
    }

    @Test
    public void returnGivesTheTaskBackToTheLastOwner() {
        MainTasksActivity a = openTask(MANAGER, CHAIRS);
        click(a, R.id.imageButtonReturn);
        // The form is prefilled with the task's last owner, so Return needs no pick before saving.
        assertEquals("Maya Manning", text(a, R.id.textViewTaskUpdateAssignToUserName));
        click(a, R.id.buttonSaveUpdateType);

        waitFor("the returned task", () -> shows(a, "Assigned to: Maya Manning"));
        assertEquals(11, store().task(1004).ownerId);
        assertEquals(15, store().actions(1004).get(0).actionType);
    }

    @Test
    public void markCompletedLetsTheServerSetTheStatus() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        click(a, R.id.imageButtonMarkCompleted);
        click(a, R.id.buttonSaveUpdateType);

        waitFor("the completed task", () -> shows(a, "Status: Completed"));
        // The button is hidden with INVISIBLE, not GONE, once the task is completed.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageButtonMarkCompleted).getVisibility());
        assertEquals(3, store().task(1001).statusId);
        assertEquals(100, store().task(1001).completion);
    }

    @Test
    public void updateFormSendsStatusDueDateAndComment() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        menu(a, "Update");
        click(a, R.id.relativeLayoutTaskUpdateDetails); // opens the details rows
        click(a, R.id.relativeLayoutTaskUpdateStatus);
        tap(a, "Completed");
        assertEquals("Status: Completed", text(a, R.id.textViewTaskUpdateStatusName));
        click(a, R.id.relativeLayoutTaskUpdateDueDate);
        // The date is relative to today, so it stays in the future whichever day the test runs.
        LocalDate due = LocalDate.now().plusDays(5);
        pickDate(due);
        // The details rows are confirmed with the toolbar save before the comment is typed and the
        // form's own save is pressed.
        click(a, R.id.toolbarSave);
        type(a, R.id.editTextTaskUpdateEmailsComment, "Moved to next week");
        click(a, R.id.buttonSaveUpdateType);

        waitFor("the update in the history", () -> shows(a, "<p>Moved to next week</p>"));
        assertTrue(shows(a, "Status: Completed"));
        Store.Task task = store().task(1001);
        assertEquals(3, task.statusId);
        // The server stores the picked day at midnight, so the date is compared as start of day.
        assertEquals(due.atStartOfDay(), task.dueDate);
        // The untouched start date stays as seeded: three days before the Store's start date at
        // 09:00, e.g. a start time on the 10th gives the 7th at 09:00.
        assertEquals(store().startTime.toLocalDate().minusDays(3).atTime(9, 0), task.startDate);
        assertEquals("Moved to next week", task.lastComment);
    }

    @Test
    public void removingTheDueDateInTheUpdateFormAsksBeforeDiscardingIt() {
        MainTasksActivity a = openTask(MANAGER, PLAN); // due today
        menu(a, "Update");
        click(a, R.id.relativeLayoutTaskUpdateDetails);
        click(a, R.id.relativeLayoutTaskUpdateDueDate);
        // The picker's negative button removes the due date.
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the picker's negative click reach the form before the toolbar save.
        idle();
        click(a, R.id.toolbarSave);

        // Back after removing the due date must ask before discarding, so the removal counts as an
        // unsaved change.
        a.onBackPressed();
        idle();
        assertEquals("Discard your changes and exit?", alertTitle());
    }

    @Test
    public void quickPriorityEditFromTheOptionsMenu() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        menu(a, "Update priority");
        tap(a, "Low");

        // The history row gives the old and new priority joined by an arrow.
        waitFor("the change in the history", () -> shows(a, "Priority: Urgent → Low"));
        assertEquals(4, store().task(1001).priorityId);
    }

    @Test
    public void completionFromTheOptionsMenu() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        menu(a, "Completion");
        tap(a, "80%");

        // The new completion is shown as a percentage in the header's status text.
        waitFor("the new completion", () -> text(a, R.id.textViewTaskDetailsStatus).equals("80%"));
        assertEquals(80, store().task(1001).completion);
        assertEquals(20, store().actions(1001).get(0).actionType);
    }

    @Test
    public void titleAsksBeforeDiscardingAndSavesToDetailsAndList() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        // The first pass discards the typed title and the second saves it, so both branches of
        // Back are covered on one task.
        menu(a, "Update title");
        type(a, R.id.editTextUpdateTitleTaskTitle, "Prepare Q3 plan");
        a.onBackPressed();
        idle();
        assertEquals("Discard your changes and exit?", alertTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A null lookup shows the title form has left the view tree after the discard.
        assertNull(a.findViewById(R.id.editTextUpdateTitleTaskTitle));
        // The Store still holds the old title, so discarding sent nothing.
        assertEquals(PLAN, store().task(1001).title);

        menu(a, "Update title");
        type(a, R.id.editTextUpdateTitleTaskTitle, "Prepare Q3 plan");
        click(a, R.id.toolbarSave);
        waitFor("the new title", () -> text(a, R.id.textViewTaskDetailsTitle).equals("Prepare Q3 plan"));
        assertEquals("Prepare Q3 plan", store().task(1001).title);
        a.onBackPressed();
        // After Back the list must show the new title and no row with the old one.
        waitFor("the list with the new title", () -> find(a, "Prepare Q3 plan") != null && find(a, PLAN) == null);
    }

    @Test
    public void archiveAsksAndTakesTheTaskOffTheList() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        menu(a, "Archive");
        assertEquals("Archive this task?", alertTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The details list being gone proves the screen closed; CHAIRS being found proves the list
        // loaded rather than being empty.
        waitFor("the list without the task", () -> a.findViewById(R.id.recyclerViewTaskDetails) == null
                && find(a, CHAIRS) != null && find(a, PLAN) == null);
        assertTrue(store().task(1001).isArchived);
    }

    @Test
    public void refreshFromTheOptionsMenuShowsTheServersState() {
        MainTasksActivity a = openTask(MANAGER, PLAN);
        // The edit bypasses the app, so only a fresh fetch from Refresh can show 90%.
        store().task(1001).completion = 90; // changed by someone else meanwhile
        menu(a, "Refresh");

        waitFor("the server's completion", () -> text(a, R.id.textViewTaskDetailsStatus).equals("90%"));
    }

    @Test
    public void dueDateMayNotBeInThePastNorBeforeTheStartDate() {
        MainTasksActivity a = openTask(MANAGER, PLAN); // start 3 days ago, due today
        menu(a, "Update due date");
        // Yesterday fails the check against the past.
        pickDate(LocalDate.now().minusDays(1));
        click(a, R.id.toolbarSave);
        assertEquals("The due date cannot be in the past or before the start date", alertTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The date fields open their picker on a touch-down event, so a raw ACTION_DOWN at 0,0 is
        // dispatched instead of a click.
        a.findViewById(R.id.editTextStartDate).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pickDate(LocalDate.now().plusDays(5));
        a.findViewById(R.id.editTextDueDate).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A due date two days out lies before the start date five days out, so the same error must
        // come back.
        pickDate(LocalDate.now().plusDays(2));
        click(a, R.id.toolbarSave);
        assertEquals("The due date cannot be in the past or before the start date", alertTitle());

        // The due date screen stays open after the second refusal.
        assertTrue(a.isSetDueDateFragmentActive());
        // The stored due date is still the seeded one: the Store's start date at 17:00.
        assertEquals(store().startTime.toLocalDate().atTime(17, 0), store().task(1001).dueDate);
    }

    @Test
    public void optionsMenuOfAnExternalUserHasMediaAndRefreshOnly() {
        MainTasksActivity a = openTask("external@example.com", "Client portal: password reset page"); // created by Mark
        // The details toolbar of a phone leaves this button out for external users; it opens the same menu.
        click(a, R.id.addTaskAndProjectsImageView);
        // The exact list, header row included, checks both the order and that no other rows
        // appear.
        assertEquals(List.of("Options:", "Take photo", "Choose existing photo", "Choose existing video", "Refresh"),
                menuItems(a));
    }

    @Test
    public void optionsMenuOfAMemberWhoDidNotCreateTheTaskLeavesOutUpdateTitleAndArchive() {
        MainTasksActivity a = openTask("member@example.com", CHAIRS); // created by Maya
        click(a, R.id.addTaskAndProjectsImageView);
        // Next to the external user's menu this adds the change rows but leaves out "Update title"
        // and "Archive".
        assertEquals(List.of("Options:", "Take photo", "Choose existing photo", "Choose existing video", "Refresh",
                "Completion", "Update due date", "Update project", "Update priority", "Update status", "Create subtask"),
                menuItems(a));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, waits for the list and the users, taps the task's row and waits for its details. */
    private MainTasksActivity openTask(String email, String title) {
        // The user's email in the header shows the app has its users; the task row alone would
        // not.
        loggedInAs(email);
        MainTasksActivity a = launch(MainTasksActivity.class);
        // Both conditions must hold in the same check, so the list and the users are known to be
        // loaded together.
        waitFor("the list and the users", () -> find(a, title) != null && text(a, R.id.userEmailTextView).equals(email));
        tap(a, title);
        // The title view is checked for null first, because it exists only once the details
        // fragment is in place.
        waitFor("the details of " + title, () -> a.findViewById(R.id.textViewTaskDetailsTitle) != null
                && text(a, R.id.textViewTaskDetailsTitle).equals(title));
        return a;
    }

    /** Opens the options menu from the toolbar and taps one of its rows. */
    private static void menu(MainTasksActivity a, String item) {
        // The menu is opened from the toolbar button each time, because a tapped row closes it.
        click(a, R.id.addTaskAndProjectsImageView);
        tap(a, item);
    }

    private static List<String> menuItems(MainTasksActivity a) {
        // The header row "Options:" is one of the texts returned.
        return texts(a.findViewById(R.id.menuOptionsRecycleView));
    }

    /** The texts shown in a list of rows, one a row. */
    private static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // For each row child, the first TextView that find meets in it gives the row's text.
            View row = rows.getChildAt(i);
            texts.add(((TextView) find(row, v -> v instanceof TextView)).getText().toString());
        }
        return texts;
    }

    /** Sets the day in the date picker that is open and confirms it. */
    private static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based while getMonthValue runs 1 to 12, so May (5) is
        // passed as 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's callback, so the chosen date is in the form before the next
        // step.
        idle();
    }

    private static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a dialog that was already closed cannot
        // pass.
        assertTrue(dialog.isShowing());
        // The title is read through the AppCompat alertTitle id, which only AppCompat alert
        // dialogs carry.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void tap(MainTasksActivity a, String text) {
        View view = find(a, text);
        if (view == null) {
            // An AssertionError names the missing text rather than failing later on a null view.
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs until it reaches a view with a click listener, since row texts are often not
        // clickable themselves; it stops at the root, whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // If no ancestor has a listener, the root is clicked and nothing happens.
        view.performClick();
        idle();
    }

    /** A shown view whose text is the given one. */
    private static View find(MainTasksActivity a, String text) {
        // Matches the whole text exactly, unlike shows, which accepts a contained text.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** Whether a shown text or history row holds the given text, once the screen has been laid out. */
    private static boolean shows(MainTasksActivity a, String text) {
        RecyclerView details = a.findViewById(R.id.recyclerViewTaskDetails);
        if (details != null && details.getAdapter() != null) {
            // Scrolling to the last item makes the newest history rows get bound before the
            // search.
            details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        }
        // The clock is moved on by 300 ms so that posted layout and loads run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A TextView matches when its text contains the given text; a WebView matches on the HTML
        // it last loaded.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)
                || v instanceof WebView && webData((WebView) v).contains(text)) != null;
    }

    private static String webData(WebView view) {
        // Robolectric records only the last loadDataWithBaseURL call; a view never loaded that way
        // gives an empty string.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }
}
