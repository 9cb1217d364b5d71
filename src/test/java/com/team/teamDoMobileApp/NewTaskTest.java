/*
 * Drives the new-task form of MainTasksActivity against the stub server's Store: the form is
 * reached through the toolbar's add button or through the create-subtask menu option of an opened
 * task. Each test either reads the saved task back from store() after saving, or checks that
 * refused saves leave the task count unchanged. openNewTaskFormInClientPortal is the shared setup:
 * it logs in, waits for the list, opens the form, picks a project and waits until that project's
 * custom field view, tagged "310", is built. The creation test pauses Choreographer frames, so
 * resumeFrames must run after every test.
 */
package com.team.teamDoMobileApp;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.activity.MainTasksActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import teamdo.stub.server.Store;

import static com.team.teamDoMobileApp.CustomFieldsTest.dialogTitle;
import static com.team.teamDoMobileApp.CustomFieldsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28 and 29: the toolbar's add button opens the new-task form; "Create subtask" opens it for a subtask. */
public class NewTaskTest extends AppTestBase {


    /**
     * ShadowChoreographer's paused flag is global, so it is cleared after each test; left set,
     * later tests would get no frames unless they moved the clock themselves.
     */
    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** Opens the new-task form from the list and picks the project Client Portal, whose field Ticket ref is mandatory. */
    private MainTasksActivity openNewTaskFormInClientPortal() {
        loggedInAs(MANAGER);
        MainTasksActivity activity = launch(MainTasksActivity.class);
        // The list must have loaded before the add button is tapped, and a known seeded title is
        // the sign of that.
        waitFor("the task list", () -> listed(activity, "Prepare quarterly plan") != null);
        click(activity, R.id.addTaskAndProjectsImageView);
        click(activity, R.id.relativeLayoutTaskUpdateProject);
        // The project picker fills in asynchronously, so the row is looked up only once its text
        // is in the window.
        waitFor("the project list", () -> findText(activity.getWindow().getDecorView(), "Client Portal") != null);
        tapRow(findText(activity.getWindow().getDecorView(), "Client Portal"));
        // The form builds the project's custom field views after the pick, tagging each with a
        // string; this waits for the one the assertions later read as customValue(310).
        waitFor("the project's fields", () -> activity.findViewById(R.id.customFieldsNewTaskFlowLayout).findViewWithTag("310") != null);
        return activity;
    }

    /**
     * Returns null rather than failing when the list view is not in the layout, so waitFor loops
     * can poll it while the screen is still changing.
     */
    private static View listed(MainTasksActivity activity, String title) {
        View list = activity.findViewById(R.id.recyclerViewTasks);
        return list == null ? null : findText(list, title);
    }

    /**
     * Writes straight into the tagged custom field view found in the flow layout; this throws if
     * the current project built no such view.
     */
    private static void typeTicketRef(MainTasksActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.customFieldsNewTaskFlowLayout).findViewWithTag("310")).setText(text);
    }

    @Test
    public void creatingATaskPostsItAndTheListShowsItHighlighted() {
        MainTasksActivity activity = openNewTaskFormInClientPortal();
        type(activity, R.id.editTextTaskUpdateTitle, "Book the venue");
        typeTicketRef(activity, "CP-200");

        // Frames run only as the clock is moved on, so the two-second highlight fade can be seen.
        ShadowChoreographer.setPaused(true);
        click(activity, R.id.saveButton);
        // A real-time cap of 10 seconds, while each step moves the paused main looper on by 16 ms,
        // about one frame; the loop stops at the first step where the new row is listed, so only
        // about one frame has passed since it appeared.
        long deadline = System.currentTimeMillis() + 10000;
        while (listed(activity, "Book the venue") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        // The server copy shows what the form posted: the picked project's id and the text typed
        // into the tagged field.
        Store.Task task = store().taskByTitle("Book the venue");
        assertNotNull(task);
        assertEquals(104, task.projectId);
        assertEquals("CP-200", task.customValue(310));
        View row = listed(activity, "Book the venue");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View highlight = row.findViewById(R.id.animationView);
        // A delta of 0 demands exactly full alpha, which holds only because so little clock time
        // has passed since the row appeared.
        assertEquals(1f, highlight.getAlpha(), 0f);
        assertEquals(activity.getColor(R.color.button_color), ((ColorDrawable) highlight.getBackground()).getColor());
    }

    @Test
    public void saveRefusesAnEmptyMandatoryFieldAndAnEmptyTitle() {
        MainTasksActivity activity = openNewTaskFormInClientPortal();
        // The task count taken before any save lets the last assertion show that neither refused
        // save reached the server.
        int tasks = store().tasks().size();

        type(activity, R.id.editTextTaskUpdateTitle, "Book the venue");
        click(activity, R.id.saveButton);
        assertEquals(activity.getString(R.string.fill_mandatory_fields), dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        typeTicketRef(activity, "CP-200");
        // The mandatory field is now filled and the title emptied, so the second refusal can only
        // come from the title check.
        type(activity, R.id.editTextTaskUpdateTitle, "");
        click(activity, R.id.saveButton);
        assertEquals(activity.getString(R.string.title_is_mandatory), dialogTitle());

        // The title field is still in the layout, so the form stayed open after both refusals.
        assertNotNull(activity.findViewById(R.id.editTextTaskUpdateTitle));
        assertEquals(tasks, store().tasks().size());
    }

    @Test
    public void aProjectWithoutFieldsDropsTheFieldsOfTheProjectPickedBefore() {
        // Both field lists of project 103 are emptied in the store before the form opens; 103 is
        // the project id asserted at the end, once the second project has been picked.
        store().fieldsOfProject(103).fields.clear();
        store().fieldsOfProject(103).showInMobileTable.clear();
        MainTasksActivity activity = openNewTaskFormInClientPortal();
        typeTicketRef(activity, "CP-200");

        click(activity, R.id.relativeLayoutTaskUpdateProject);
        waitFor("the project list", () -> findText(activity.getWindow().getDecorView(), "Board") != null);
        tapRow(findText(activity.getWindow().getDecorView(), "Board"));
        // Switching projects must remove the first project's field views; saving before they are
        // gone could post their values.
        waitFor("the fields of Client Portal to go", () -> activity.findViewById(R.id.customFieldsNewTaskFlowLayout).findViewWithTag("310") == null);
        type(activity, R.id.editTextTaskUpdateTitle, "Book the venue");
        click(activity, R.id.saveButton);

        waitFor("the task on the server", () -> store().taskByTitle("Book the venue") != null);
        Store.Task task = store().taskByTitle("Book the venue");
        assertEquals(103, task.projectId);
        // No value survives for field 310, so the value typed under the first project was not
        // carried over.
        assertNull(task.customValue(310));
    }

    @Test
    public void creatingASubtaskShowsItUnderItsParent() {
        // Opens the seeded task's details screen, where the add button shows an options menu
        // instead of the new-task form.
        MainTasksActivity activity = CustomFieldsTest.openTask(this, "Prepare quarterly plan");
        click(activity, R.id.addTaskAndProjectsImageView);
        RecyclerView options = activity.findViewById(R.id.menuOptionsRecycleView);
        // RecyclerView creates views only for rows in view, so the list is scrolled to its end and
        // idled before the create-subtask text is searched for.
        options.scrollToPosition(options.getAdapter().getItemCount() - 1);
        idle();
        tapRow(findText(options, activity.getString(R.string.menu_options_create_sub_task)));

        type(activity, R.id.editTextTaskUpdateTitle, "Draft the summary");
        click(activity, R.id.saveButton);

        waitFor("the subtask under its parent", () -> findText(activity.findViewById(R.id.linearLayoutSubTasks), "Draft the summary") != null);
        Store.Task subtask = store().taskByTitle("Draft the summary");
        // Both parent ids are boxed because the Store fields are Integer; the subtask's parent and
        // base parent are the opened task, and its project comes from that task.
        assertEquals(Integer.valueOf(1001), subtask.parentId);
        assertEquals(Integer.valueOf(1001), subtask.parentBaseId);
        assertEquals(101, subtask.projectId);
        // The form's title field has left the layout, so the form closed once the subtask was
        // saved.
        assertNull(activity.findViewById(R.id.editTextTaskUpdateTitle));
    }
}
