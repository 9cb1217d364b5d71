/*
 * Exercises the projects-and-companies list reached from the task list's toolbar title or from the
 * side menu's Projects row. Each test drives the list with the row helpers of TaskListTestBase. It
 * then checks the toolbar title, the current project and company kept in SharedPreferencesUtils,
 * and the projects and tasks held by the stub server's Store. The list rows serve two purposes: a
 * project row narrows the task list to that project, while the company row shows every project's
 * tasks. The tests also cover the project form: its access toggle, its member picker and its name
 * checks on the device and on the server.
 */
package com.team.teamDoMobileApp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.model.FilterObject;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The projects and companies list: open a project or the company, switch company, create a project. */
public class ProjectsAndCompaniesTest extends TaskListTestBase {

    /** A tap on the toolbar title over the list opens the projects and companies. */
    private static void openProjects(MainTasksActivity tasks) {
        // The "General" row is the readiness signal: the list fills in asynchronously, and this
        // helper returns only once that row is in it.
        click(tasks, R.id.toolbarTitle);
        waitFor("the projects", () -> projectRow(tasks, "General"));
    }

    private static boolean projectRow(MainTasksActivity tasks, String name) {
        // Finds a row of the projects RecyclerView by the text of its item label, so only rows
        // that are currently laid out can match.
        return row(tasks, R.id.projectsRecyclerView, R.id.projectsAndCompaniesItemTextView, name) != null;
    }

    private static void openRow(MainTasksActivity tasks, String name) {
        clickRow(tasks, R.id.projectsRecyclerView, R.id.projectsAndCompaniesItemTextView, name);
    }

    private static void typeName(MainTasksActivity tasks, String name) {
        // The form copies the text of the field that has the focus.
        EditText field = tasks.findViewById(R.id.projectNameEditText);
        // The focus must move to the name field before the text is set; setText alone would leave
        // the form copying nothing, and saves would see an empty name.
        field.requestFocus();
        field.setText(name);
    }

    @Test
    public void openingAProjectShowsOnlyItsTasksAndTheCompanyRowAllOfThem() {
        MainTasksActivity tasks = openTasks(MANAGER);
        openProjects(tasks);
        // "mob" filters the list down to the matching project, which the next lines check.
        type(tasks, R.id.projectsSearchEditText, "mob");
        // Filtering results arrive as posted messages, so the looper is drained before the row is
        // looked for.
        idle();
        assertFalse(projectRow(tasks, "General"));
        openRow(tasks, "Mobile App");
        // Waits until some tasks are shown and every one of them belongs to project 102, so a
        // half-refreshed list that still holds other projects' tasks cannot pass.
        waitFor("the project's tasks", () -> !shownTitles(tasks).isEmpty()
                && shownTitles(tasks).stream().allMatch(t -> task(t).projectId == 102));
        assertEquals("Mobile App", text(tasks, R.id.toolbarTitle));
        // Opening a project saves its id as the current project.
        assertEquals(102, SharedPreferencesUtils.getCurrentProjectID());

        openProjects(tasks);
        openRow(tasks, "Northwind Studio");
        // The company row counts as opened once the shown tasks span more than one project id.
        waitFor("the company's tasks", () -> shownTitles(tasks).stream().map(t -> task(t).projectId).distinct().count() > 1);
        assertEquals("Northwind Studio", text(tasks, R.id.toolbarTitle));
        // The company row stores 0 as the current project, which stands for the whole company.
        assertEquals(0, SharedPreferencesUtils.getCurrentProjectID());
    }

    @Test
    public void aTapRightAfterASearchResultArrivesOpensNothing() throws Exception {
        MainTasksActivity tasks = openTasks(MANAGER);
        openProjects(tasks);
        RecyclerView list = tasks.findViewById(R.id.projectsRecyclerView);
        // The "General" row view is kept from before the search so it can be tapped after the
        // list's data has changed under it.
        View general = row(tasks, R.id.projectsRecyclerView, R.id.projectsAndCompaniesItemTextView, "General");
        int rows = list.getAdapter().getItemCount();
        type(tasks, R.id.projectsSearchEditText, "mob");
        // Only the result's own message runs: the list is not laid out again before the tap.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() == rows && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Tapping the stale row must be ignored: the list stays on the search result and the
        // current project stays at the company value 0.
        general.performClick();
        idle();
        assertTrue(projectRow(tasks, "Mobile App"));
        assertEquals(0, SharedPreferencesUtils.getCurrentProjectID());
    }

    @Test
    public void switchingCompanyShowsTheOtherCompanysTasksAndSettingsWithoutTheOldFilter() {
        // A saved filter on Mark, who is not in the other company.
        FilterObject onMark = new FilterObject();
        // Assign-to-me is switched off and assign-to is set to user 12 from JSON, so the saved
        // filter names a user who is not in the second company.
        onMark.getAssignToMeFilterObjectItem().setIsChecked(false);
        onMark.getAssignToFilterObjectItem().setFilterValue(new Gson().fromJson("{\"id\":12,\"displayName\":\"Mark Miller\"}", UserModel.class));
        onMark.getAssignToFilterObjectItem().setIsChecked(true);
        // The filter is saved before the activity starts, so the first list already uses it, as
        // the label check shows.
        SharedPreferencesUtils.saveFilterParameters(onMark);
        MainTasksActivity tasks = openTasks(MANAGER);
        assertEquals("Mark Miller", text(tasks, R.id.textViewFilter));

        openProjects(tasks);
        openRow(tasks, "Harbor Logistics");
        // There she is a member, so the list starts on the tasks assigned to her.
        waitFor("the other company's tasks", () -> shownTitles(tasks).equals(Collections.singletonList("Count inventory")));
        assertEquals("Harbor Logistics", text(tasks, R.id.toolbarTitle));
        assertEquals("Maya Manning", text(tasks, R.id.textViewFilter));
        // The saved cguid auth value is the second company's guid, and its id becomes the current
        // company.
        assertEquals(store().company(2).guid, SharedPreferencesUtils.getAuthData("cguid"));
        assertEquals(2, SharedPreferencesUtils.getCurrentCompanyID());

        click(tasks, R.id.textViewSort);
        // The company's own sortable fields come after the fixed columns.
        waitFor("the sort columns", () -> row(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Title") != null);
        RecyclerView columns = tasks.findViewById(R.id.recyclerViewSort);
        // The company's own columns sit at the end and may lie off screen, so the list is scrolled
        // there and idled before the lookups.
        columns.scrollToPosition(columns.getAdapter().getItemCount() - 1);
        idle();
        assertNotNull(row(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Region"));
        // A column name that is absent here shows the sort list was rebuilt for the new company
        // rather than kept.
        assertNull(row(tasks, R.id.recyclerViewSort, R.id.textViewSortItem, "Estimate"));
    }

    @Test
    public void creatingAPrivateProjectWithTwoMembersOpensItsList() {
        MainTasksActivity tasks = openTasks(MANAGER);
        // Here the projects list is opened from the side menu's Projects row rather than the
        // toolbar title.
        clickRow(tasks, R.id.menu_recycler_view, R.id.menuItemTextView, "Projects");
        waitFor("the projects", () -> projectRow(tasks, "General"));
        click(tasks, R.id.addTaskAndProjectsImageView);
        typeName(tasks, "Launch plan");
        // The change button switches access from the form's public default to private, as the
        // label check confirms.
        click(tasks, R.id.changeButtonView);
        assertEquals("Private", text(tasks, R.id.projectAccessValueTextView));
        // She is in by default; Mark is added in the picker.
        click(tasks, R.id.usersInProjectsFlowLayout);
        clickRow(tasks, R.id.recyclerViewSelectedUser, R.id.textViewSelectedUser, "Mark Miller");
        click(tasks, R.id.buttonSaveEmailsId);
        // Saving sends the project, and the app then opens the new project's task list, which the
        // toolbar title marks.
        click(tasks, R.id.saveButton);

        waitFor("the new project's list", () -> text(tasks, R.id.toolbarTitle).equals("Launch plan"));
        // Company 1 is the manager's company, where the project was created.
        Store.Project created = store().projectByName(1, "Launch plan");
        assertFalse(created.isPublic);
        // Both sides become sets, so the member ids must match in content only, not in order; here
        // they are the manager's id and user 12's.
        assertEquals(new HashSet<>(Arrays.asList(11, 12)), new HashSet<>(created.usersIDs));
        // The new project becomes the current project, as when any project row is opened.
        assertEquals(created.id, SharedPreferencesUtils.getCurrentProjectID());
        assertNotNull(tasks.findViewById(R.id.recyclerViewTasks));
    }

    @Test
    public void aMemberUncheckedInASearchShowsUncheckedWhenTheSearchIsCleared() {
        MainTasksActivity tasks = openTasks(MANAGER);
        openProjects(tasks);
        click(tasks, R.id.addTaskAndProjectsImageView);
        click(tasks, R.id.changeButtonView);
        click(tasks, R.id.usersInProjectsFlowLayout);
        // Waits for the picker's full user list before searching, so the search result can be told
        // apart from it.
        waitFor("the users", () -> row(tasks, R.id.recyclerViewSelectedUser, R.id.textViewSelectedUser, "Mark Miller") != null);
        // She is checked by default; the search puts her in another row, where she is unchecked.
        type(tasks, R.id.editTextSearchSelectedUser, "Maya");
        waitFor("the search result", () -> row(tasks, R.id.recyclerViewSelectedUser, R.id.textViewSelectedUser, "Mark Miller") == null);
        // The tap unchecks the manager in the search result row.
        clickRow(tasks, R.id.recyclerViewSelectedUser, R.id.textViewSelectedUser, "Maya Manning");
        type(tasks, R.id.editTextSearchSelectedUser, "");
        waitFor("all users", () -> row(tasks, R.id.recyclerViewSelectedUser, R.id.textViewSelectedUser, "Mark Miller") != null);
        RecyclerView users = tasks.findViewById(R.id.recyclerViewSelectedUser);
        // getChildCount covers only the laid-out rows; each of them, the manager's row among them,
        // must show its checkbox unchecked.
        for (int i = 0; i < users.getChildCount(); i++) {
            assertFalse(((CheckBox) users.getChildAt(i).findViewById(R.id.checkboxSelectedUser)).isChecked());
        }
    }

    @Test
    public void aProjectNeedsANameAndStartsPublic() {
        MainTasksActivity tasks = openTasks(MANAGER);
        openProjects(tasks);
        // The project count taken here shows at the end of the refused saves that neither reached
        // the server.
        int projects = store().projects().size();
        click(tasks, R.id.addTaskAndProjectsImageView);
        click(tasks, R.id.saveButton);
        // The empty name is refused on the device with an AppCompat dialog, whose title is read
        // through the AppCompat alertTitle id.
        Dialog mandatory = ShadowDialog.getLatestDialog();
        assertTrue(mandatory.isShowing());
        assertEquals("Project name is mandatory",
                ((TextView) mandatory.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Dismissed so that the later wait finds the server's dialog and not this one.
        mandatory.dismiss();

        // Spaces pass the form's check; the server refuses them and the form stays.
        typeName(tasks, "   ");
        click(tasks, R.id.saveButton);
        // ProgressDialog is an AlertDialog subclass, so the wait skips the progress spinner shown
        // during the request and stops at the server's message.
        waitFor("the server's refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Please enter a project name.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(projects, store().projects().size());
        // The form's title is still on the toolbar, so the form stayed open after the server
        // refused the name.
        assertEquals("New project", text(tasks, R.id.toolbarTitle));

        // Named, and left on public as the form starts.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        typeName(tasks, "Field trips");
        click(tasks, R.id.saveButton);
        waitFor("the new project's list", () -> text(tasks, R.id.toolbarTitle).equals("Field trips"));
        // Access was never changed, so the saved project keeps the form's public default.
        assertTrue(store().projectByName(1, "Field trips").isPublic);
    }
}
