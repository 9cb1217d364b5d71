/*
 * Checks the task details screen of MainTasksActivity under Robolectric: its header, the history
 * RecyclerView with paging and pull to refresh, subtask rows, the favorite box and the limits on
 * external and inactive users. Each test logs in, opens the task through its list row, then reads
 * header views directly and the history by scrolling it and gathering each visible text and the
 * HTML loaded into web views. Some tests change the Store or call the server over HTTP as another
 * user, before or during the screen's loads. Every wait goes through waitShown, which advances the
 * main looper's clock before each check so new views get laid out.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.adapters.MyExpandableTasksAdapter;
import com.team.teamDoMobileApp.fragments.TaskDetailsFragment;
import com.team.teamDoMobileApp.fragments.UpdateTaskFragment;
import com.team.teamDoMobileApp.model.TaskModel;

import org.junit.Test;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18 (task details from a list row) and job 14 from the details header, against the stand-in server. */
public class TaskDetailsTest extends AppTestBase {

    private static final String PLAN = "Prepare quarterly plan";


    @Test
    public void openingATaskShowsItsHeaderAttachmentsActionsSubtasksAndContacts() {
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);
        Store.Task task = store().task(1001);

        // The header number is the task's number within its company, not its id.
        assertEquals(String.valueOf(task.idPerCompany), text(activity, R.id.textViewTaskDetailsNumber));
        assertEquals(task.completion + "%", text(activity, R.id.textViewTaskDetailsStatus));
        View root = activity.getWindow().getDecorView();
        // The custom fields appear after the header itself, so the test waits for one of them
        // before checking the rest.
        waitShown("the custom fields", () -> findText(root, "Draft with finance") != null);
        for (String shown : new String[]{"Assigned to: Maya Manning", "Priority: Urgent", "Draft with finance", "Android, Web",
                "Collect department budgets", "Review last quarter numbers", "Acme Supplies", "Alice Archer", "alice@acme.example"}) {
            assertNotNull(shown, findText(root, shown));
        }

        // History rows off screen are not bound, so the rows are gathered by scrolling through the
        // whole list.
        Set<String> rows = scrollThrough(activity);
        assertTrue(rows.toString(), rows.contains("Attachments (2)"));
        assertTrue(rows.toString(), rows.contains("attachment: plan-mockup.png"));
        assertTrue(rows.toString(), rows.contains("attachment: budget-notes.txt"));
        assertTrue(rows.toString(), rows.contains("Mark Miller added a comment"));
        assertTrue(rows.toString(), rows.contains("Maya Manning added a comment"));
        assertTrue(rows.toString(), rows.contains("Mark Miller created the task"));
        assertTrue(rows.toString(), rows.contains("<p>Thanks, I will review it today.</p>"));

        // Collapsing hides the attachment rows but keeps their header with the count.
        toggleAttachments(activity);
        rows = scrollThrough(activity);
        assertTrue(rows.toString(), rows.contains("Attachments (2)"));
        assertFalse(rows.toString(), rows.contains("attachment: plan-mockup.png"));
        // A second toggle expands the group again.
        toggleAttachments(activity);
        assertTrue(scrollThrough(activity).contains("attachment: plan-mockup.png"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfActions() throws Exception {
        // Eight comments are added before the screen opens, so the history is longer than the
        // first page.
        for (int i = 1; i <= 8; i++) {
            comment(1001, "Note " + i);
        }
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);
        // The first count holds every row the adapter shows after the first load, not just
        // actions.
        int firstPage = recycler(activity).getAdapter().getItemCount();
        // The first page is taken as 10 actions, so the second holds the rest, e.g. 13 stored
        // actions leave 3.
        int secondPage = store().actions(1001).size() - 10;

        scrollToEnd(activity);
        waitShown("the second page of actions", () -> recycler(activity).getAdapter().getItemCount() == firstPage + secondPage);
        assertTrue(scrollThrough(activity).contains("Mark Miller created the task"));
    }

    @Test
    public void pullToRefreshWhileTheNextPageLoadsShowsTheFirstPageOnceAndPagesOnFromIt() throws Exception {
        for (int i = 1; i <= 8; i++) {
            comment(1001, "Note " + i);
        }
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);
        int firstPage = recycler(activity).getAdapter().getItemCount();
        int secondPage = store().actions(1001).size() - 10;

        // The server holds its answers until the user has pulled to refresh while the next page loads.
        synchronized (store()) {
            scrollToEnd(activity);
            pullToRefresh(activity);
        }
        Thread.sleep(500); // both loads are answered before the screen runs on
        waitShown("the refreshed details", () -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipelayoutTaskDetails)).isRefreshing());
        // The refresh replaced the rows instead of adding the page, so the count is back to the
        // first page.
        assertEquals(firstPage, recycler(activity).getAdapter().getItemCount());

        // Scrolling back up and down again checks that paging carries on from the refreshed first
        // page.
        recycler(activity).scrollToPosition(0);
        frames();
        scrollToEnd(activity);
        waitShown("the second page of actions", () -> recycler(activity).getAdapter().getItemCount() == firstPage + secondPage);
        assertTrue(scrollThrough(activity).contains("Mark Miller created the task"));
    }

    @Test
    public void pullToRefreshShowsTheServersStateAndHidesMarkCompletedOnACompletedTask() throws Exception {
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);
        // The bottom bar and its buttons are shown before the refresh, so the later check sees a
        // change.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutNavigation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonMarkCompleted).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonForward).getVisibility());

        // The status is set in the Store directly while the comment goes through the server, so
        // the refresh must bring both.
        store().task(1001).statusId = 3;
        comment(1001, "Done on the server");
        pullToRefresh(activity);

        // The wait accepts any state other than VISIBLE.
        waitShown("the refreshed task", () -> activity.findViewById(R.id.imageButtonMarkCompleted).getVisibility() != View.VISIBLE);
        // Only the mark-completed button goes; the bottom bar stays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutNavigation).getVisibility());
        assertTrue(scrollThrough(activity).stream().anyMatch(r -> r.contains("Done on the server")));
    }

    @Test
    public void aSubtaskRowOpensThatSubtask() {
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);

        View row = findText(activity.getWindow().getDecorView(), "Collect department budgets");
        // Climbs from the subtask's title to the row that is a direct child of the subtasks
        // layout, which is what gets clicked.
        while (row.getParent() != activity.findViewById(R.id.linearLayoutSubTasks)) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitShown("the subtask's details", () -> {
            TaskDetailsFragment shown = (TaskDetailsFragment) activity.getVisibleFragment();
            // The subtask counts as open only once the visible fragment has task 1002 and its
            // model has loaded.
            return shown != null && Integer.valueOf(1002).equals(shown.getIdTask()) && shown.getTaskModel() != null;
        });
        View details = activity.getVisibleFragment().getView();
        assertEquals("Collect department budgets", ((TextView) details.findViewById(R.id.textViewTaskDetailsTitle)).getText().toString());
        // The expected owner name is read from the Store, not written into the test.
        assertNotNull(findText(details, "Assigned to: " + store().user(store().task(1002).ownerId).displayName()));
    }

    @Test
    public void theFavoriteBoxInTheHeaderChangesTheServerAndTheListRow() {
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);
        CheckBox favorite = activity.findViewById(R.id.checkboxTaskDetailsFavorite);
        // The plan starts as a favorite of user 11.
        assertTrue(favorite.isChecked());
        favorite.performClick();
        // The Store changes first; the app learns of it only from the answer.
        waitShown("the server to drop the favorite", () -> !store().isFavorite(1001, 11));
        // The server has changed before its answer reaches the app: Back waits for the answer, which the list takes.
        waitShown("the answer in the list under the details", () -> !listedTask(activity, 1001).getIsFavorite());
        // A few frames let the header redraw before the box is checked.
        frames();
        assertFalse(favorite.isChecked());
        activity.onBackPressed();
        // Back returns to the list, whose row must also show the box cleared.
        waitShown("the list row without the favorite", () -> !((CheckBox) rowOf(activity, PLAN).findViewById(R.id.checkboxFavorite)).isChecked());
    }

    @Test
    public void aFavoriteTheServerRefusesIsSetBackInTheHeader() throws Exception {
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);
        // With this call made first as the member, the test expects the server to refuse the
        // favorite click, so the box must return to checked.
        asMember("POST", "/v1/issues/1001/" + store().task(1001).idPerCompany + "/StatusArchive/2", "");

        activity.findViewById(R.id.checkboxTaskDetailsFavorite).performClick();
        waitShown("the favorite box to be set back",
                () -> ((CheckBox) activity.findViewById(R.id.checkboxTaskDetailsFavorite)).isChecked());
    }

    @Test
    public void externalAndInactiveUsersGetNoBottomBarAndCannotComment() {
        // Both user and task pairs run in one test; each activity is finished before the next
        // login.
        for (String[] userAndTask : new String[][]{{"external@example.com", "Client portal: password reset page"},
                {"inactive@example.com", "Plan team offsite"}}) {
            loggedInAs(userAndTask[0]);
            MainTasksActivity activity = openTask(userAndTask[1]);

            // The user's email heads the failure message, so a failure tells which user broke.
            assertEquals(userAndTask[0], View.GONE, activity.findViewById(R.id.relativeLayoutNavigation).getVisibility());
            click(activity, R.id.textViewTaskDetailsComment);
            // Tapping the comment field must not open the update form.
            assertFalse(userAndTask[0], activity.getVisibleFragment() instanceof UpdateTaskFragment);
            activity.finish();
        }
    }

    @Test
    public void aCommentWithAnEmbedOfOnlyAHeightIsShownAsItCame() {
        // The embed gives a height but no width.
        String embed = "<iframe height=\"315\" src=\"https://video.example/embed/1\"></iframe>";
        // The first stored action is rewritten before the app loads the history.
        store().actions(1001).get(0).commentHtml = embed;
        loggedInAs(MANAGER);
        MainTasksActivity activity = openTask(PLAN);

        // The exact string must come back, so the app passes the embed on unchanged.
        assertTrue(scrollThrough(activity).contains(embed));
    }

    // ---------------------------------------------------------------- helpers

    /** Runs the main looper with its clock moving on, so that newly shown views are laid out and drawn too. */
    private static void frames() {
        // 50 ms per call is enough for posted layout and draw work to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitShown(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Frames run before each check, so the condition sees the state after layout.
            frames();
            return condition.getAsBoolean();
        });
    }

    private MainTasksActivity openTask(String title) {
        // Unlike the other file's helper, this one expects the caller to have logged in already.
        MainTasksActivity activity = launch(MainTasksActivity.class);
        // The row is searched in the fragment container, so the header and menus cannot match.
        waitShown("the row of " + title, () -> rowOf(activity, title) != null);
        // The reference data (users last) must be in before the header reads the field definitions.
        waitShown("the reference data", () -> activity.findViewById(R.id.userEmailTextView) != null
                && !text(activity, R.id.userEmailTextView).isEmpty());
        // The row itself is clicked, not its title text.
        rowOf(activity, title).performClick();
        waitShown("the details of " + title, () -> activity.findViewById(R.id.textViewTaskDetailsTitle) != null
                && title.equals(text(activity, R.id.textViewTaskDetailsTitle)));
        return activity;
    }

    /** The list row (a direct child of the task list) that shows the title. */
    private static View rowOf(Activity activity, String title) {
        // If the title is not shown, the climb never starts and null is returned, which waitShown
        // treats as not ready.
        View view = findText(activity.findViewById(R.id.fragmentContainer), title);
        // Stops at the first ancestor whose parent is a RecyclerView, i.e. the row.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The task as the list holds it; the list is hidden under the details. */
    private static TaskModel listedTask(Activity activity, int id) {
        // The task list stays attached under the details, so its adapter can still be read.
        MyExpandableTasksAdapter adapter = (MyExpandableTasksAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerViewTasks)).getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The adapter returns other kinds of rows too, hence the type check before the id is
            // compared.
            Object row = adapter.getObjectForPosition(position);
            if (row instanceof TaskModel && Integer.valueOf(id).equals(((TaskModel) row).getId())) {
                return (TaskModel) row;
            }
        }
        throw new AssertionError("no task " + id + " in the list");
    }

    private static RecyclerView recycler(Activity activity) {
        return activity.findViewById(R.id.recyclerViewTaskDetails);
    }

    /** Scrolls down to the attachments header and taps its arrow. */
    private static void toggleAttachments(Activity activity) {
        RecyclerView list = recycler(activity);
        // Starting from the top makes the search for the arrow walk the list downward.
        list.scrollToPosition(0);
        frames();
        while (list.findViewById(R.id.ivExpandItems) == null) {
            // Scrolls half a screen at a time, with frames between steps, until the attachments
            // header with its arrow is bound.
            list.scrollBy(0, list.getHeight() / 2);
            frames();
        }
        list.findViewById(R.id.ivExpandItems).performClick();
        frames();
    }

    /** Scrolls the details from the top to the end as a finger would, collecting each row's texts and web content. */
    private static Set<String> scrollThrough(Activity activity) {
        RecyclerView list = recycler(activity);
        list.scrollToPosition(0);
        frames();
        // A LinkedHashSet keeps the order first seen and counts once a text met again across
        // overlapping scroll steps.
        Set<String> seen = new LinkedHashSet<>();
        // The do-while collects at least once, even when the list cannot scroll.
        do {
            collect(list, seen);
            list.scrollBy(0, list.getHeight() / 2);
            frames();
        } while (list.canScrollVertically(1));
        // The last screen is collected after the final scroll step.
        collect(list, seen);
        return seen;
    }

    private static void scrollToEnd(Activity activity) {
        RecyclerView list = recycler(activity);
        // Each half-screen step is followed by frames so the screen can notice the end and ask for
        // the next page.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            frames();
        }
    }

    private static void collect(View view, Set<String> seen) {
        // INVISIBLE and GONE views are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Rows of the attachments group are told apart from the file chips of the action rows.
            seen.add((view.getId() == R.id.tvAttachment ? "attachment: " : "") + ((TextView) view).getText());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            seen.add(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }

    /**
     * Pulls the details down to refresh. Robolectric draws no frames, so the spinner's animation never ends and the
     * library never calls its listener; the test calls the listener the screen registered, as the library then does.
     */
    private static void pullToRefresh(Activity activity) throws Exception {
        // The private field mListener holds the listener the screen registered; reflection is the
        // only way to it here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipelayoutTaskDetails))).onRefresh();
    }

    /** Adds a comment to a task on the server as Mark Miller (member), as another device would. */
    private void comment(int taskId, String text) throws Exception {
        // The body is built by joining strings into JSON; the path joins the task id, its company
        // number and 4.
        asMember("PUT", "/v1/issues/" + taskId + "/" + store().task(taskId).idPerCompany + "/4", "{\"comment\":\"" + text + "\"}");
    }

    /** Sends a call to the server as Mark Miller (member) of company 1 from another device. */
    private void asMember(String method, String path, String body) throws Exception {
        // Each call opens its own connection to the test server's base URL.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Content-Type", "application/json");
        // The ticket is issued by the Store for the member's user id, so the server sees the call
        // as that user.
        http.setRequestProperty("authticket", store().issueTicket(store().userByEmail("member@example.com").id));
        http.setRequestProperty("cguid", store().company(1).guid);
        // Output is turned on even for an empty body, so every method sends one.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the test.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }
}
