/*
 * Drives the custom-field form that opens from the task details header, and checks what the Store
 * records and what the header shows after a save. openTask finds and opens a task, then waits for
 * the header's custom-field block; openCustomFields taps that block and waits for the form. field
 * locates a value editor by the label that carries the field name as its tag, while tapRow and
 * dialogTitle serve the dialog steps. Several tests change Store values before opening the screen,
 * so that the screen reads the changed values when it loads.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.activity.MainTasksActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the custom-field block of the details header opens the custom-field form; its save sends action 3. */
public class CustomFieldsTest extends AppTestBase {


    /**
     * Walks up to the direct child of the nearest RecyclerView, clicks it and idles so the click's
     * effects run. Throws if the view has no RecyclerView ancestor.
     */
    static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    /** Logs in, scrolls the task list to the task, taps its row and waits for the custom-field block of the details header. */
    static MainTasksActivity openTask(AppTestBase test, String title) {
        // Static and package-visible, so other tests can reuse it with their own AppTestBase
        // instance.
        test.loggedInAs(MANAGER);
        MainTasksActivity activity = launch(MainTasksActivity.class);
        waitFor("the task in the list", () -> {
            RecyclerView list = activity.findViewById(R.id.recyclerViewTasks);
            // The loop stops once the title is bound, while there is no adapter yet, or after
            // every position; the enclosing wait repeats it until the list has loaded.
            for (int i = 0; list.getAdapter() != null && findText(list, title) == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
            }
            return findText(list, title) != null;
        });
        // The reference data (users last) must be in before the header reads the field definitions.
        waitFor("the signed-in user", () -> MANAGER.equals(text(activity, R.id.userEmailTextView)));
        // Clicks the row holding the title, which opens the details.
        tapRow(findText(activity.findViewById(R.id.recyclerViewTasks), title));
        // The header block gains children only after the field definitions are read, so zero
        // children means it is still loading.
        waitFor("the details header", () -> activity.findViewById(R.id.customFieldsFlowLayout) != null
                && ((ViewGroup) activity.findViewById(R.id.customFieldsFlowLayout)).getChildCount() > 0);
        return activity;
    }

    private MainTasksActivity openCustomFields(String title) {
        MainTasksActivity activity = openTask(this, title);
        // Tapping the header block opens the form. Waiting for the form's own flow layout to fill
        // keeps the test from reading fields before they exist.
        click(activity, R.id.customFieldsFlowLayout);
        waitFor("the custom-field form", () -> activity.findViewById(R.id.customFieldsNewTaskFlowLayout) != null
                && ((ViewGroup) activity.findViewById(R.id.customFieldsNewTaskFlowLayout)).getChildCount() > 0);
        return activity;
    }

    /** The value view of the named field in the form. */
    private static EditText field(Activity activity, String name) {
        // Each label carries its field name as a tag, and the value editor is a sibling inside the
        // label's parent.
        View label = activity.findViewById(R.id.customFieldsNewTaskFlowLayout).findViewWithTag(name);
        return ((View) label.getParent()).findViewById(R.id.customFieldValueEditText);
    }

    static String dialogTitle() {
        // Reads the AppCompat title view of the newest dialog, which is where the app's validation
        // alerts put their text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void editingEveryFieldTypeReachesTheServerAndTheHeader() {
        MainTasksActivity activity = openCustomFields("Prepare quarterly plan");

        // The checks after the save show that Notes is stored in field 301 and Estimate in field
        // 302.
        field(activity, "Notes").setText("Signed off");
        field(activity, "Estimate").setText("7.5");

        field(activity, "Review date").performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2030, 0, 15) means 15 January 2030.
        datePicker.updateDate(2030, 0, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        field(activity, "Review date").performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:30 combined with the date gives 2030-01-15T09:30:00 on the server and 15-01-2030 09:30
        // in the header.
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        field(activity, "Contact e-mail").performClick();
        idle();
        AlertDialog emailDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) emailDialog.findViewById(R.id.displayEditText)).setText("Boss");
        ((EditText) emailDialog.findViewById(R.id.valueEditText)).setText("boss@example.com");
        emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The update form keeps the box at its own size; only the new-task form sizes it as a text row.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                activity.findViewById(R.id.customFieldsNewTaskFlowLayout).findViewWithTag("307").getLayoutParams().width);
        // Tapping the view tagged 307 changes that field's stored value to 0.
        activity.findViewById(R.id.customFieldsNewTaskFlowLayout).findViewWithTag("307").performClick();
        idle();

        // The chooser centres the current choice (Build); a tap on the row below scrolls it to the centre.
        field(activity, "Stage").performClick();
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Test is the choice after the current one, and the Store keeps it as list item id 13.
        findText(chooser.getWindow().getDecorView(), "Test").performClick();
        idle();
        ((AlertDialog) chooser).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        field(activity, "Platforms").performClick();
        idle();
        Dialog multi = ShadowDialog.getLatestDialog();
        // iOS joins the already chosen Android and Web, so the saved ids become [21,22,23] and the
        // header lists all three.
        tapRow(findText(multi.getWindow().getDecorView(), "iOS"));
        ((AlertDialog) multi).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The save sends the form as an action of type 3, which is checked below on the first
        // action of task 1001.
        click(activity, R.id.buttonSaveUpdateType);
        Store.Task task = store().task(1001);
        // Reads under the store's monitor, so the check is ordered with any writer that locks the
        // same object. The wait ends once Notes arrives.
        waitFor("the saved fields", () -> { synchronized (store()) { return "Signed off".equals(task.customValue(301)); } });
        assertEquals("7.5", task.customValue(302));
        assertEquals("2030-01-15T09:30:00", task.customValue(303));
        assertEquals("Boss|X|boss@example.com", task.customValue(304));
        // Fields 305 and 306 were not touched, so their earlier values come back unchanged.
        assertEquals("Plan document|X|https://docs.example/plan", task.customValue(305));
        assertEquals("+15550100", task.customValue(306));
        assertEquals("0", task.customValue(307));
        assertEquals("13", task.customValue(308));
        assertEquals("[21,22,23]", task.customValue(309));
        assertEquals(3, store().actions(1001).get(0).actionType);

        View header = activity.findViewById(R.id.customFieldsFlowLayout);
        waitFor("the header to show the new values", () -> findText(header, "Signed off") != null);
        // Each edited value must appear in the header after it reloads.
        for (String shown : new String[]{"7.5", "15-01-2030 09:30", "Boss ", "Test", "Android, iOS, Web"}) {
            assertNotNull(shown, findText(header, shown));
        }
    }

    @Test
    public void savingWithAnEmptyMandatoryFieldIsRefused() {
        // The owner id of task 1012 is changed in the Store before the screen loads the task.
        store().task(1012).ownerId = 11;
        MainTasksActivity activity = openCustomFields("Client portal: password reset page");

        // Clearing the mandatory Ticket ref makes the save refuse: the form stays open and the
        // Store keeps CP-101.
        field(activity, "Ticket ref").setText("");
        click(activity, R.id.buttonSaveUpdateType);

        assertEquals(activity.getString(R.string.fill_mandatory_fields), dialogTitle());
        // The label of the empty mandatory field turns red.
        assertEquals(activity.getColor(R.color.red_color), ((TextView) activity.findViewById(R.id.customFieldsNewTaskFlowLayout)
                .findViewWithTag("Ticket ref")).getCurrentTextColor());
        assertNotNull(activity.findViewById(R.id.buttonSaveUpdateType));
        assertEquals("CP-101", store().task(1012).customValue(310));
    }

    @Test
    public void aMandatoryNumberFieldRefusesANonNumber() {
        for (Store.Field f : store().fields(1)) {
            // Making Estimate mandatory turns on the client's number check for that field.
            if (f.id == 302) f.isMandatory = true;
        }
        MainTasksActivity activity = openCustomFields("Prepare quarterly plan");

        field(activity, "Estimate").setText("12 days");
        click(activity, R.id.buttonSaveUpdateType);

        assertEquals(activity.getString(R.string.ValidNumberValue), dialogTitle());
        assertNotNull(activity.findViewById(R.id.buttonSaveUpdateType));
        // The server still holds 12, so nothing was sent.
        assertEquals("12", store().task(1001).customValue(302));
    }

    @Test
    public void theHeaderShowsOnlyTheChosenItemsAndALinkWithNoAddressStillOpens() {
        // An extra item with id 2 is added to list 2 but not chosen, so the header must still show
        // only Android and Web.
        Store.ListItemDef desktop = new Store.ListItemDef();
        desktop.id = 2;
        desktop.listId = 2;
        desktop.name = "Desktop";
        desktop.orderRow = 4;
        store().lists(1).stream().filter(l -> l.id == 2).findFirst().get().items.add(desktop);
        // An e-mail value with an empty address part still becomes a link, and clicking it starts
        // mailto: with nothing after it.
        store().task(1001).customFields.get("304").value = "Boss|X|";
        MainTasksActivity activity = openTask(this, "Prepare quarterly plan");

        View header = activity.findViewById(R.id.customFieldsFlowLayout);
        assertNotNull(findText(header, "Android, Web"));
        TextView boss = findText(header, "Boss ");
        ((Spanned) boss.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(boss);
        assertEquals("mailto:", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNumberTheServerRefusesShowsItsMessage() {
        for (Store.Field f : store().fields(1)) {
            // The field is renamed and left optional, so the client lets the text through, and the
            // server's refusal, which quotes the name, is shown.
            if (f.id == 302) f.name = "Estimate [h]";
        }
        MainTasksActivity activity = openCustomFields("Prepare quarterly plan");

        field(activity, "Estimate [h]").setText("12 days");
        click(activity, R.id.buttonSaveUpdateType);

        waitFor("the server's answer", () -> shownDialog() != null);
        assertEquals("The field Estimate [h] must be a number.",
                ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("12", store().task(1001).customValue(302));
    }
}
