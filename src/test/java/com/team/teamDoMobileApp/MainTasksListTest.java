/*
 * Exercises a logged-in manager's main task screen against the test server's store. Each test may
 * first set preferences or store data, then starts the screen with open() and reads what the
 * RecyclerView shows through helpers that scroll each position into view. Expected values are
 * computed from the same store the server reads, so the assertions compare titles the server holds
 * with titles the rows display. The controller, activity and highlighted set are per-test state;
 * the layout listener added in open() fills the set as rows appear, and reopen() pauses and
 * resumes the same controller.
 */
package com.team.teamDoMobileApp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The main screen of a logged-in manager: reference data, the task list with its pages and groups, highlighting,
 * the drawer's Favorites, Due soon and Refresh, and the favorite box on a row.
 */
public class MainTasksListTest extends AppTestBase {

    /**
     * User id for the store's favorite queries and user lookups; the favorite and refresh checks
     * only hold if it is the id of the account logged in as MANAGER.
     */
    private static final int MAYA = 11;

    /**
     * Kept so that reopen() pauses and resumes the same activity instead of building a new one.
     */
    private ActivityController<MainTasksActivity> controller;
    private MainTasksActivity activity;
    /** The tasks whose rows the list has shown highlighted. */
    private final Set<String> highlighted = new TreeSet<>();

    @Test
    public void listShowsTheTasksUnderTheirGroupsAndPage2JoinsTheGroupItContinues() {
        // Mobile App sorted by priority, as the sort screen stores it: the server puts a header row before each
        // priority's tasks, and page 2 starts inside the last group of page 1.
        SharedPreferencesUtils.saveCurrentProjectID(102);
        SharedPreferencesUtils.saveSortParameters(TaskUtils.sortTasks(4, true), true, "Priority");
        open();

        Map<String, Set<String>> expected = new LinkedHashMap<>();
        // Builds the expected groups for priorities 1 to 4 in that order, keyed by the header text
        // the list shows, each holding that priority's open tasks in the project.
        for (int priority = 1; priority <= 4; priority++) {
            int p = priority;
            expected.put("Priority: " + Store.PRIORITY_NAMES[p], openTasks(t -> t.projectId == 102 && t.priorityId == p));
        }
        List<String> firstPage = rows();
        assertEquals("one page of 50 rows, headers included", 50, firstPage.size());
        assertEquals(new ArrayList<>(expected.keySet()), new ArrayList<>(groups(firstPage).keySet()));

        // Each group adds one header row, so four groups of, say, 20, 15, 10 and 5 tasks give 4 +
        // 50 = 54 rows.
        int allRows = expected.size() + expected.values().stream().mapToInt(Set::size).sum();
        scrollToEnd();
        // The adapter holds one item more than rows() returns: the sort bar, which has neither a
        // title nor a group name.
        waitFor("page 2", () -> list().getAdapter().getItemCount() == 1 + allRows);
        List<String> all = rows();
        assertEquals(allRows, all.size());
        // Comparing maps of sets checks that every task sits under its own header, and a second
        // header for the group that page 1 ended in would break the match.
        assertEquals(expected, groups(all));
    }

    @Test
    public void scrollingToTheEndLoadsPage2OfAnUngroupedList() {
        SharedPreferencesUtils.saveCurrentProjectID(102);
        open();
        Set<String> expected = openTasks(t -> t.projectId == 102);

        List<String> firstPage = rows();
        assertEquals(50, firstPage.size());
        // Page 1 is only checked as a subset, since which 50 open tasks come first depends on the
        // server's order.
        assertTrue(expected.containsAll(firstPage));

        scrollToEnd();
        // The sort bar and the hidden header of the one group that an ungrouped list gets, then the tasks.
        waitFor("page 2", () -> list().getAdapter().getItemCount() == 2 + expected.size());
        List<String> all = rows();
        assertEquals(expected.size(), all.size());
        assertEquals(expected, new TreeSet<>(all));
    }

    @Test
    public void aFullLastPageEndsTheListWithoutAnError() {
        SharedPreferencesUtils.saveCurrentProjectID(102);
        // Exactly one full page of open tasks, so page 2 comes back empty.
        Set<String> kept = openTasks(t -> t.projectId == 102).stream().limit(50).collect(Collectors.toSet());
        // Archiving the project's other tasks in the store leaves exactly the 50 kept ones open,
        // so the server has nothing for page 2.
        store().tasks().stream().filter(t -> t.projectId == 102 && !kept.contains(t.title)).forEach(t -> t.isArchived = true);
        open();
        assertEquals(50, rows().size());

        scrollToEnd();
        // With the same two extra items as the ungrouped list, 52 means the empty page 2 added no
        // rows.
        waitFor("page 2", () -> list().getAdapter().getItemCount() == 2 + 50);
        // The extra idle gives any error dialog from the empty page time to appear before the
        // check.
        idle();
        // Passes if no dialog was shown at all or the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(kept, new TreeSet<>(rows()));
    }

    @Test
    public void aCollapsedGroupStaysCollapsedWhenThePageGrowsAndOpensAgainOnReload() {
        SharedPreferencesUtils.saveCurrentProjectID(102);
        SharedPreferencesUtils.saveSortParameters(TaskUtils.sortTasks(4, true), true, "Priority");
        open();
        Set<String> urgent = openTasks(t -> t.projectId == 102 && t.priorityId == 1);
        // Clicking a header row collapses its group, hiding its tasks while the header stays.
        row("# Priority: Urgent").performClick();
        idle();
        assertTrue(rows().stream().noneMatch(urgent::contains));

        int rowsBefore = list().getAdapter().getItemCount();
        scrollToEnd();
        // Growth by more than one item shows that the new page's rows arrived.
        waitFor("page 2", () -> list().getAdapter().getItemCount() > rowsBefore + 1);
        List<String> rows = rows();
        assertTrue(rows.stream().noneMatch(urgent::contains));
        // A single Low header means that the tasks continuing that group on page 2 were merged
        // under the existing header, even with another group collapsed.
        assertEquals(1, rows.stream().filter("# Priority: Low"::equals).count());

        reopen();
        // Pause and resume reload the list, and after the reload the Urgent group shows its tasks
        // again.
        waitFor("the Urgent group open again", () -> rows().containsAll(urgent));
    }

    @Test
    public void highlightsTheTaskJustCreatedAndTasksUpdatedSinceTheLastView() throws Exception {
        open();
        // The first view of the list has no earlier view to compare with.
        assertEquals(Set.of(), highlighted);

        // The task created just now is highlighted by its id, once.
        SharedPreferencesUtils.saveNewTaskId(store().taskByTitle("Prepare quarterly plan").id);
        reopen();
        // The set is filled only by the layout listener, so the test waits on it rather than on
        // the rows.
        waitFor("the new task highlighted", () -> !highlighted.isEmpty());
        assertEquals(Set.of("Prepare quarterly plan"), highlighted);

        // Another user changes a task after this view.
        highlighted.clear();
        // Waiting just over a second keeps the new lastUpdate later than the earlier view's time
        // even if times are compared to the second.
        Thread.sleep(1100);
        // The store is locked while it is edited because the server reads it from its own thread.
        synchronized (store()) {
            store().taskByTitle("Weekly team sync notes").lastUpdate = store().now();
        }
        reopen();
        waitFor("the updated task highlighted", () -> !highlighted.isEmpty());
        assertEquals(Set.of("Weekly team sync notes"), highlighted);
    }

    @Test
    public void favoritesAndDueSoonShowOnlyTheirTasksAndTasksShowsAllAgain() {
        open();

        chooseInDrawer(R.string.menu_favorites_title);
        waitForList();
        assertEquals("Favorites", text(activity, R.id.dueSoonTextView));
        // Favorites are taken from the store for the user id, limited to company 1 and to tasks
        // that are not archived.
        Set<String> favorites = store().favoritesOf(MAYA).stream().filter(t -> t.companyId == 1 && !t.isArchived)
                .map(t -> t.title).collect(Collectors.toCollection(TreeSet::new));
        assertEquals(favorites, new TreeSet<>(rows()));

        chooseInDrawer(R.string.menu_due_soon_title);
        waitForList();
        assertEquals("Due soon", text(activity, R.id.dueSoonTextView));
        LocalDateTime today = store().now().toLocalDate().atStartOfDay();
        // Due soon spans the start of today up to, but not including, the start of the eighth day
        // after: with today at midnight of day D, a task due on D+7 at 23:59 counts and one due on
        // D+8 at 00:00 does not.
        Set<String> dueSoon = openTasks(t -> t.dueDate != null && !t.dueDate.isBefore(today)
                && t.dueDate.isBefore(today.plusDays(8)));
        assertEquals(dueSoon, new TreeSet<>(rows()));

        // Tasks goes back to the whole list, with its sort bar and without the subtitle.
        chooseInDrawer(R.string.menu_tasks_title);
        waitForList();
        assertEquals(View.GONE, activity.findViewById(R.id.dueSoonTextView).getVisibility());
        // A search box in the first adapter item shows that the sort bar is back.
        assertTrue(list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editTextSearch) != null);
    }

    @Test
    public void anEmptyFirstPageShowsTheNoDataMessage() {
        // Client Portal holds none of Maya's favorites.
        SharedPreferencesUtils.saveCurrentProjectID(104);
        open();
        chooseInDrawer(R.string.menu_favorites_title);
        waitForList();

        assertTrue(rows().isEmpty());
        // An empty first page leaves no rows and shows the no-data view instead.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataForThisFilter).getVisibility());
    }

    @Test
    public void theFavoriteBoxOnARowTogglesTheFavoriteOnTheServer() {
        open();
        Store.Task agenda = store().taskByTitle("Board meeting agenda");
        // Each check looks the box up again with favoriteBox, because after scrolling and
        // rebinding the row view may have changed.
        assertFalse(favoriteBox("Board meeting agenda").isChecked());

        favoriteBox("Board meeting agenda").performClick();
        waitFor("the favorite on the server", () -> store().isFavorite(agenda.id, MAYA));
        assertTrue(favoriteBox("Board meeting agenda").isChecked());

        favoriteBox("Board meeting agenda").performClick();
        waitFor("the favorite gone on the server", () -> !store().isFavorite(agenda.id, MAYA));
        assertFalse(favoriteBox("Board meeting agenda").isChecked());
    }

    @Test
    public void theFavoriteBoxFlipsBackWhenTheServerRefuses() throws Exception {
        open();
        // The task is removed on the server before the click, so the toggle request is refused and
        // the box must return to unchecked.
        deleteAsMember(store().taskByTitle("Board meeting agenda"));

        favoriteBox("Board meeting agenda").performClick();
        waitFor("the box unchecked again", () -> !favoriteBox("Board meeting agenda").isChecked());
    }

    @Test
    public void refreshReloadsTheReferenceTablesAndTheList() {
        open();
        // Waits until the local database holds the first user and stage names, giving the later
        // rewrite check a known starting state.
        waitFor("the reference tables", () -> table("users").contains("Maya") && table("list_item").contains("Release"));
        DrawerLayout drawer = activity.findViewById(R.id.menuDrawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("Maya Manning", text(activity, R.id.userFullNameTextView));
        assertEquals(MANAGER, text(activity, R.id.userEmailTextView));

        synchronized (store()) {
            // Changes a user's first name, a list item, a custom field and a task title in the
            // store, one of each kind of data that Refresh must reload.
            store().user(MAYA).firstName = "Mia";
            store().listItem(14).name = "Launch";
            store().fields(1).stream().filter(f -> f.name.equals("Estimate")).findFirst().get().name = "Points";
            store().taskByTitle("Weekly team sync notes").title = "Weekly sync notes";
        }
        chooseInDrawer(R.string.menu_refresh_title);

        waitFor("the new name in the drawer", () -> text(activity, R.id.userFullNameTextView).equals("Mia Manning"));
        waitFor("the tables rewritten", () -> table("users").contains("Mia") && !table("users").contains("Maya")
                && table("list_item").contains("Launch") && table("sort").contains("Points")
                && !table("sort").contains("Estimate"));
        waitForList();
        // row() throws when no row has the new title, so this lookup alone asserts that the list
        // was reloaded.
        row("Weekly sync notes");
        // The rows take the custom-field chips from the tables at each load.
        reopen();
        waitFor("the renamed stage on a row", () -> chips(row("Release 2.14 checklist")).contains("Launch"));
    }

    // ---------------------------------------------------------------- helpers
    /** Starts the main screen of Maya, the manager, in a fresh process, and waits for the list. */
    private void open() {
        loggedInAs(MANAGER);
        // setup() takes the activity through create, start and resume before the listener is
        // attached.
        controller = Robolectric.buildActivity(MainTasksActivity.class).setup();
        activity = controller.get();
        RecyclerView list = list();
        // The highlight fades as soon as the main looper runs on, so it is read as each layout shows it.
        list.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.textViewTitle);
                // Rows without a title, such as headers and the sort bar, are skipped; the TreeSet
                // records a row laid out many times only once.
                if (title != null && isHighlighted(list.getChildAt(i))) {
                    highlighted.add(title.getText().toString());
                }
            }
        });
        waitForList();
    }

    /** The user leaves the app and comes back to it. */
    private void reopen() {
        // The tests rely on the resume reloading the list, its collapsed groups and its
        // highlights.
        controller.pause().resume();
        idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerViewTasks);
    }

    private void waitForList() {
        // The list counts as loaded once it has an adapter and the swipe layout has stopped
        // refreshing.
        waitFor("the task list", () -> list().getAdapter() != null
                && !((CustomSwipeRefreshLayout) activity.findViewById(R.id.swipelayout)).isRefreshing());
    }

    /** The task titles and the shown group headers ("# title") of the list as far as it is loaded, in order. */
    private List<String> rows() {
        RecyclerView list = list();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // RecyclerView binds only rows that are on screen, so each position is scrolled into
            // view and laid out before its holder is read.
            list.scrollToPosition(position);
            idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            TextView title = row.findViewById(R.id.textViewTitle);
            TextView group = row.findViewById(R.id.textViewGroupName);
            if (title != null) {
                rows.add(title.getText().toString());
            } else if (group != null && row.getHeight() > 0) {
                rows.add("# " + group.getText());
            }
        }
        return rows;
    }

    /**
     * Folds the flat rows into header-to-tasks sets in header order: [# A, x, y, # B, z] gives
     * {A=[x, y], B=[z]}. A task before any header reaches a null set, and a repeated header
     * replaces its earlier entry with a new empty set.
     */
    private static Map<String, Set<String>> groups(List<String> rows) {
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        Set<String> current = null;
        for (String row : rows) {
            if (row.startsWith("# ")) {
                groups.put(row.substring(2), current = new TreeSet<>());
            } else {
                current.add(row);
            }
        }
        return groups;
    }

    /** The row showing this task title or group header, scrolled into view. */
    private View row(String text) {
        RecyclerView list = list();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            TextView title = row.findViewById(R.id.textViewTitle);
            TextView group = row.findViewById(R.id.textViewGroupName);
            // contentEquals compares the CharSequence from getText directly; hidden headers match
            // here as well, since no height is checked.
            if (title != null && text.contentEquals(title.getText())
                    || group != null && text.equals("# " + group.getText())) {
                return row;
            }
        }
        // An AssertionError makes a missing row fail the test at the lookup.
        throw new AssertionError("no row " + text);
    }

    /** Scrolls down from the top with the finger until the end of the list. */
    private void scrollToEnd() {
        RecyclerView list = list();
        list.scrollToPosition(0);
        idle();
        while (list.canScrollVertically(1)) {
            // Moves one screen height at a time, as a finger would, so the list's scroll handling
            // sees each step; the loop ends when the list cannot scroll further down.
            list.scrollBy(0, list.getHeight());
            idle();
        }
    }

    private CheckBox favoriteBox(String title) {
        return row(title).findViewById(R.id.checkboxFavorite);
    }

    private boolean isHighlighted(View row) {
        View overlay = row.findViewById(R.id.animationView);
        // A row counts as highlighted only while its overlay is fully opaque and filled with the
        // button color; the cast expects a ColorDrawable background.
        return overlay.getAlpha() == 1 && ((ColorDrawable) overlay.getBackground()).getColor()
                == ContextCompat.getColor(activity, R.color.button_color);
    }

    private static List<String> chips(View row) {
        List<String> chips = new ArrayList<>();
        for (int id : new int[]{R.id.tiCustomField1, R.id.tiCustomField2, R.id.tiCustomField3}) {
            TextView chip = row.findViewById(id);
            // A chip is reported only if both it and its holder are visible, so a row whose holder
            // is hidden gives an empty list.
            if (chip.getVisibility() == View.VISIBLE && row.findViewById(R.id.tiCustomFieldsHolder).getVisibility() == View.VISIBLE) {
                chips.add(chip.getText().toString());
            }
        }
        return chips;
    }

    private void chooseInDrawer(int titleId) {
        DrawerLayout drawer = activity.findViewById(R.id.menuDrawerLayout);
        // Opens the drawer without animation, then finds the item by its shown text because menu
        // positions are not fixed; if no item matches, the test fails.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        RecyclerView menu = activity.findViewById(R.id.menu_recycler_view);
        String title = activity.getString(titleId);
        for (int position = 0; position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            idle();
            View item = menu.findViewHolderForAdapterPosition(position).itemView;
            if (title.contentEquals(((TextView) item.findViewById(R.id.menuItemTextView)).getText())) {
                item.performClick();
                idle();
                return;
            }
        }
        fail("no drawer item " + title);
    }

    /** The open tasks of company 1 that the list shows by default (completed, canceled and archived ones left out). */
    private Set<String> openTasks(Predicate<Store.Task> which) {
        // Keeps company 1's tasks that are not archived and whose status is neither 3 nor 5,
        // applies the caller's predicate and returns sorted titles, so the result equals a TreeSet
        // of row titles.
        return store().tasks().stream()
                .filter(t -> t.companyId == 1 && !t.isArchived && t.statusId != 3 && t.statusId != 5)
                .filter(which).map(t -> t.title).collect(Collectors.toCollection(TreeSet::new));
    }

    /** Another user of the company deletes the task on the server. */
    private void deleteAsMember(Store.Task task) throws Exception {
        // Calls the server's archive endpoint directly with a ticket issued for another member of
        // the company, without going through the app.
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + "/v1/issues/" + task.id + "/"
                + task.idPerCompany + "/StatusArchive/2").openConnection();
        call.setRequestMethod("POST");
        call.setRequestProperty("authticket", store().issueTicket(store().userByEmail("member@example.com").id));
        call.setRequestProperty("cguid", store().company(1).guid);
        call.setDoOutput(true);
        // Closing the empty request body sends the POST.
        call.getOutputStream().close();
        assertEquals(200, call.getResponseCode());
        // The store no longer returning the task confirms the deletion.
        assertEquals(null, store().task(task.id));
    }

    /** The JSON rows of one of the app's reference tables. */
    private static String table(String name) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("teamdo.db");
        // Before the database file exists the result is empty, so waitFor conditions keep polling
        // instead of failing.
        if (!file.exists()) {
            return "";
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT json FROM " + name, null)) {
            StringBuilder json = new StringBuilder();
            while (rows.moveToNext()) {
                json.append(rows.getString(0)).append('\n');
            }
            return json.toString();
        }
    }
}
