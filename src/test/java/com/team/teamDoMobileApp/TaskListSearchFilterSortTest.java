/*
 * Robolectric tests of the task list's sort bar as the MANAGER account: the search box, the filter
 * screen with its status and assignee pickers, the sort list, and the cancel icons that undo each
 * of them. Each test opens the list through openTasks, taps rows with clickRow, and polls with
 * waitFor until the shown titles match what the Store data implies. restart finishes the activity
 * and launches a new one with no extras, so whatever survives it must come from
 * SharedPreferencesUtils. The last test drives FilterObject directly, without any screen.
 */
package com.team.teamDoMobileApp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.Priority;
import com.team.teamDoMobileApp.model.Status;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sort bar of the task list: search, filter (with its pickers) and sort, against the stand-in server. */
public class TaskListSearchFilterSortTest extends TaskListTestBase {

    @Test
    public void searchingAWordShowsOnlyTheMatchingTasks() {
        MainTasksActivity tasks = openTasks(MANAGER);
        // Captured before searching so that the cancel icon can be checked against this exact
        // order, not just a non-empty list.
        List<String> before = shownTitles(tasks);

        // Clicked first so the field has focus, the way a user's tap would give it.
        click(tasks, R.id.editTextSearch);
        TextView search = tasks.findViewById(R.id.editTextSearch);
        search.setText("plan");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "Plan team offsite" is Ivan's, and the list holds the tasks assigned to her.
        waitFor("the search result", () -> shownTitles(tasks).equals(Collections.singletonList("Prepare quarterly plan")));

        // tapCancelIcon first asserts the end drawable is shown, then releases a touch just inside
        // the field's right edge.
        tapCancelIcon(tasks, R.id.editTextSearch);
        waitFor("the whole list again", () -> shownTitles(tasks).equals(before));
        assertEquals("", text(tasks, R.id.editTextSearch));
    }

    @Test
    public void filterOnAStatusAndAnAssigneeShowsOnlyThoseTasksAndSurvivesARestart() {
        MainTasksActivity tasks = openTasks(MANAGER);
        // "Assigned to me" is tapped to switch off the default own-tasks filter; the expected list
        // below has no condition on user 11.
        click(tasks, R.id.textViewFilter);
        clickRow(tasks, R.id.recyclerViewFilter, R.id.textViewTask, "Assigned to me");
        clickRow(tasks, R.id.recyclerViewFilter, R.id.textViewTask, "Status");
        clickRow(tasks, R.id.recyclerViewStatusPriority, R.id.textViewStatusPriority, "For approval");
        clickRow(tasks, R.id.recyclerViewFilter, R.id.textViewTask, "Assigned to");
        clickRow(tasks, R.id.recyclerViewSelectedUser, R.id.textViewSelectedUser, "Mark Miller");
        click(tasks, R.id.toolbarSave);

        // The expectation repeats the chosen conditions on the Store: status 2 for the "For
        // approval" row and owner 12 for the picked assignee, in company 1 and not archived.
        List<String> expected = store().tasks().stream()
                .filter(t -> t.companyId == 1 && !t.isArchived && t.statusId == 2 && t.ownerId == 12)
                .map(t -> t.title).collect(Collectors.toList());
        // Pins the expectation to one known task, because an empty expected list would also equal
        // an empty screen.
        assertEquals(Collections.singletonList("Order new office chairs"), expected);
        waitFor("the filtered list", () -> shownTitles(tasks).equals(expected));
        // The filter field sums up the saved filter by the chosen assignee's name.
        assertEquals("Mark Miller", text(tasks, R.id.textViewFilter));

        // The new activity gets no extras, so the filtered list and its summary can only come from
        // the saved filter.
        MainTasksActivity again = restart(tasks);
        waitFor("the filtered list after a restart", () -> shownTitles(again).equals(expected));
        assertEquals("Mark Miller", text(again, R.id.textViewFilter));
    }

    @Test
    public void sortingByDueDateThenTheSameRowAgainReversesTheList() {
        MainTasksActivity tasks = openTasks(MANAGER);

        click(tasks, R.id.textViewSort);
        clickRow(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Due date:");
        waitFor("the list by due date, earliest first", () -> isOrderedByDue(shownTitles(tasks), 1));
        // The stored sort code is read straight from preferences, so both the list and the
        // persisted choice are checked.
        assertEquals(10007, (int) SharedPreferencesUtils.getSort1());
        List<String> ascending = shownTitles(tasks);

        click(tasks, R.id.textViewSort);
        // Tapping the row that is already selected flips the direction instead of choosing a new
        // column.
        clickRow(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Due date:");
        waitFor("the list by due date, latest first", () -> isOrderedByDue(shownTitles(tasks), -1));
        assertEquals(20007, (int) SharedPreferencesUtils.getSort1());
        // isOrderedByDue lets equal dates pass in both directions, so a changed first row shows
        // that the order really flipped.
        assertNotEquals(ascending.get(0), shownTitles(tasks).get(0));
    }

    @Test
    @Config(qualifiers = "land")
    public void onlyTheSortRowShowsTheArrowWhileTheColumnsScroll() {
        // Landscape layout; the sort columns are picked from the same list there.
        MainTasksActivity tasks = openTasks(MANAGER);
        click(tasks, R.id.textViewSort);
        clickRow(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Title");
        // Waits until the sort field's summary names the chosen column before reopening the list.
        waitFor("the list by title", () -> text(tasks, R.id.textViewSort).startsWith("Title"));

        // Scrolled row by row, the holder of the first column comes back for a later one.
        click(tasks, R.id.textViewSort);
        // Waits for the reopened sort list to draw its rows before measuring them.
        waitFor("the sort columns", () -> row(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Title") != null);
        RecyclerView columns = tasks.findViewById(R.id.recyclerViewSort);
        // Each step scrolls one row height, and there are as many steps as items, so every row
        // leaves the screen and its holder gets rebound to another column.
        int rowHeight = columns.getChildAt(0).getHeight();
        for (int step = 0; step < columns.getAdapter().getItemCount(); step++) {
            columns.scrollBy(0, rowHeight);
            idle();
            for (int i = 0; i < columns.getChildCount(); i++) {
                View row = columns.getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.textViewSortItem)).getText().toString();
                // The arrow image must be set on the "Title" row and on no other; the row's name
                // is the failure message, so a stale arrow on a reused holder names its row.
                assertEquals(name, name.equals("Title"), ((ImageView) row.findViewById(R.id.imageViewSortImage)).getDrawable() != null);
            }
        }
    }

    @Test
    public void backDiscardsTheFilterAndTheCancelIconResetsIt() {
        MainTasksActivity tasks = openTasks(MANAGER);
        List<String> mine = shownTitles(tasks);
        // After login the list holds only tasks owned by user 11, whose name the filter field
        // shows below.
        assertTrue(mine.stream().allMatch(t -> task(t).ownerId == 11));

        click(tasks, R.id.textViewFilter);
        clickRow(tasks, R.id.recyclerViewFilter, R.id.textViewTask, "Status");
        clickRow(tasks, R.id.recyclerViewStatusPriority, R.id.textViewStatusPriority, "Completed");
        // Back instead of Save: the "Completed" status picked above must be discarded, not
        // applied.
        tasks.onBackPressed();
        idle();
        assertEquals("Maya Manning", text(tasks, R.id.textViewFilter));
        // After a restart the list must still equal the default own-tasks list, so the discarded
        // edit was not saved either.
        tasks = restart(tasks);
        assertEquals(mine, shownTitles(tasks));

        // An effectively final copy, because the lambdas below cannot capture tasks, which was
        // reassigned.
        MainTasksActivity shown = tasks;
        tapCancelIcon(shown, R.id.textViewFilter);
        // Mark's task, the company's latest update, heads the unfiltered list.
        waitFor("the unfiltered list", () -> shownTitles(shown).get(0).equals("Order new office chairs"));
        assertEquals("", text(shown, R.id.textViewFilter));
        // Clearing the filter removes the saved filter, so reading it back gives null.
        assertNull(SharedPreferencesUtils.getFilterParameters());
    }

    @Test
    public void backFromATaskKeepsAssignedToMeOnTheFirstSessionAfterLogIn() {
        MainTasksActivity tasks = openTasks(MANAGER);
        clickRow(tasks, R.id.recyclerViewTasks, R.id.textViewTitle, "Prepare quarterly plan");
        // Waits for the details view to exist before going back.
        waitFor("the task's details", () -> tasks.findViewById(R.id.textViewTaskDetailsTitle) != null);
        tasks.onBackPressed();
        idle();

        // Changing the title in the Store makes the refresh visible: seeing the new title proves
        // the list was loaded again, not merely redrawn.
        store().task(1001).title = "Prepare quarterly plan, second draft";
        DrawerAndSessionTest.clickDrawerItem(tasks, R.string.menu_refresh_title);
        waitFor("the refreshed list", () -> shownTitles(tasks).contains("Prepare quarterly plan, second draft"));
        // After the details screen and a refresh, every row is still owned by user 11, so the
        // default own-tasks filter was kept.
        assertTrue(shownTitles(tasks).toString(), shownTitles(tasks).stream().allMatch(t -> task(t).ownerId == 11));
        assertEquals("Maya Manning", text(tasks, R.id.textViewFilter));
    }

    @Test
    public void involvedOnlyIsOfferedToManagersOnly() {
        MainTasksActivity tasks = openTasks(MANAGER);
        click(tasks, R.id.textViewFilter);
        clickRow(tasks, R.id.recyclerViewFilter, R.id.textViewTask, "Assigned to me");
        clickRow(tasks, R.id.recyclerViewFilter, R.id.textViewTask, "Involved only");
        // Own tasks off and "Involved only" on, then saved; the expected task is not owned by user
        // 11.
        click(tasks, R.id.toolbarSave);
        // Mark's "Order new office chairs" is hers through its last owner.
        waitFor("the tasks she is involved in", () -> shownTitles(tasks).contains("Order new office chairs"));
        for (String title : shownTitles(tasks)) {
            Store.Task t = task(title);
            // A task qualifies through creator, owner, last owner, or the comma-separated
            // emailUsersIds; Integer.valueOf(11).equals copes with a null lastOwnerId, and exact
            // tokens after split keep "111" from matching "11".
            assertTrue(title, t.creatorId == 11 || t.ownerId == 11 || Integer.valueOf(11).equals(t.lastOwnerId)
                    || (t.emailUsersIds != null && Arrays.asList(t.emailUsersIds.split(",")).contains("11")));
        }
        // Finished so that the member's session starts from a fresh activity.
        tasks.finish();

        MainTasksActivity member = openTasks("member@example.com");
        click(member, R.id.textViewFilter);
        // Waits for a row every user sees, so the missing row checked next is truly absent and not
        // just not drawn yet.
        waitFor("the filter rows", () -> row(member, R.id.recyclerViewFilter, R.id.textViewTask, "Show completed tasks") != null);
        assertNull(row(member, R.id.recyclerViewFilter, R.id.textViewTask, "Involved only"));
    }

    @Test
    public void aSortSurvivesARestartAndTheCancelIconResetsIt() {
        MainTasksActivity tasks = openTasks(MANAGER);
        // The default order, which the waitFor message below calls the last-update order.
        List<String> byUpdate = shownTitles(tasks);
        click(tasks, R.id.textViewSort);
        clickRow(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Due date:");
        waitFor("the list by due date", () -> isOrderedByDue(shownTitles(tasks), 1));

        MainTasksActivity again = restart(tasks);
        // No waitFor here: restart already waited for rows, and those rows must already be sorted
        // by due date.
        assertTrue(isOrderedByDue(shownTitles(again), 1));
        assertTrue(text(again, R.id.textViewSort).startsWith("Due date:"));

        tapCancelIcon(again, R.id.textViewSort);
        waitFor("the list by last update again", () -> shownTitles(again).equals(byUpdate));
        assertEquals("", text(again, R.id.textViewSort));
        // The cancel icon resets the stored sort code to -1 as well as clearing the field.
        assertEquals(-1, (int) SharedPreferencesUtils.getSort1());
    }

    @Test
    public void checkedFilterItemsBecomeRequestParametersAlsoWhenReadBackFromTheSavedFilter() {
        Gson gson = new Gson();
        FilterObject filter = new FilterObject();
        filter.getAssignToMeFilterObjectItem().setFilterValue(gson.fromJson("{\"id\":11,\"displayName\":\"Maya Manning\"}", UserModel.class));
        filter.getAssignToFilterObjectItem().setFilterValue(gson.fromJson("{\"id\":12,\"displayName\":\"Mark Miller\"}", UserModel.class));
        filter.getCreatorFilterObjectItem().setFilterValue(gson.fromJson("{\"id\":13,\"displayName\":\"Erin Exley\"}", UserModel.class));
        filter.getPriorityFilterObjectItem().setFilterValue(new Priority(1, "Urgent"));
        filter.getStatusFilterObjectItem().setFilterValue(new Status(5, "Canceled"));
        // Every item gets a value and is checked, so each one must produce its request field.
        for (int i = 0; i < filter.getCount(); i++) filter.getFilterObjectItem(i).setIsChecked(true);
        SharedPreferencesUtils.saveFilterParameters(filter);

        FilterObject saved = SharedPreferencesUtils.getFilterParameters();
        saved.filterRequestParameters();
        // Flags become 1 (assign to me, due soon, show completed, involved only), while picked
        // values give their ids: owner 12 from the assign-to item, priority 1, status 5, creator
        // 13; the assign-to-me item gives 1, not the user's id 11.
        assertEquals(Arrays.asList(1, 1, 12, 1, 5, 13, 1, 1), Arrays.asList(saved.getAssignToMe(), saved.getDueSoon(),
                saved.getOwnerId(), saved.getPriorityId(), saved.getStatusId(), saved.getCreatorId(),
                saved.getShowCompleted(), saved.getManagerInvolvedOnly()));

        // Unchecked items send nothing, though they keep their values for the next time.
        for (int i = 0; i < saved.getCount(); i++) saved.getFilterObjectItem(i).setIsChecked(false);
        // Computed again after unchecking, so the values from the previous call must be cleared,
        // not left in place.
        saved.filterRequestParameters();
        assertEquals(Collections.nCopies(8, null), Arrays.asList(saved.getAssignToMe(), saved.getDueSoon(),
                saved.getOwnerId(), saved.getPriorityId(), saved.getStatusId(), saved.getCreatorId(),
                saved.getShowCompleted(), saved.getManagerInvolvedOnly()));
        // The unchecked assign-to item still holds its user.
        assertEquals("Mark Miller", ((UserModel) saved.getAssignToFilterObjectItem().getFilterValue()).getDisplayName());
    }

    /** At least two rows with due dates, in the given direction (1 earliest first, -1 latest first). */
    private boolean isOrderedByDue(List<String> titles, int direction) {
        // Due dates come from the Store by title, not from the screen.
        List<LocalDateTime> due = titles.stream().map(t -> task(t).dueDate).collect(Collectors.toList());
        // Fewer than two rows, or a first or second row without a date, counts as not ordered, so
        // an empty or undated list never passes.
        if (due.size() < 2 || due.get(0) == null || due.get(1) == null) return false;
        // Stops at the first row without a date, so undated rows at the end are not checked.
        for (int i = 1; i < due.size() && due.get(i) != null; i++) {
            // A negative product means the pair is out of order, for example day 1 after day 3
            // with direction 1 gives -1; equal dates give 0 and pass.
            if (due.get(i).compareTo(due.get(i - 1)) * direction < 0) return false;
        }
        return true;
    }
}
