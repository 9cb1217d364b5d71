package com.team.teamDoMobileApp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.team.teamDoMobileApp.activity.FileWebViewActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.fragments.TaskDetailsFragment;
import com.team.teamDoMobileApp.helper.AttachmentDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-34: attach and upload, download and open, delete attachments in the task details. */
public class AttachmentsTest extends AppTestBase {

    /**
     * Positions of entries in the attachment dialog's list. choose() uses each value as the child
     * index, the position and the id of the clicked item, so the values must follow the list's
     * order.
     */
    private static final int TAKE_PHOTO = 0;
    private static final int CHOOSE_IMAGE = 1;
    private static final int CHOOSE_FILE = 3;

    /**
     * Runs before every test, so each test starts logged in as MANAGER with the TLS hosts up and
     * the permission granted. launchTasks waits for this user's e-mail.
     */
    @Before
    public void startFileHostsAndLogIn() throws Exception {
        // Uploads and downloads go to the fixed hosts, which the test JVM maps to the stand-in's HTTPS side.
        startTlsHosts();
        // Grants the storage permission on the shadow application, so the app's checks for it find
        // it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loggedInAs(MANAGER);
    }

    @Test
    public void aPickedImageIsUploadedAttachedAndListed() throws Exception {
        // The checks below look at task 1004 in the Store. Its attachment count is 1 after a
        // single pick, so it starts with none.
        MainTasksActivity activity = openTask("Order new office chairs");
        File picked = pickableFile("receipt.png", image("png"));

        // CHOOSE_IMAGE (1) selects the image entry. pick answers the request with the file's URI
        // and idles the looper.
        pick(activity, CHOOSE_IMAGE, picked);

        Store.Task task = store().task(1004);
        // The upload finishes asynchronously, so the test polls for the row before it reads the
        // Store.
        waitFor("the attachment in the details", () -> shownInDetails(activity, "receipt.png") != null);
        assertEquals(1, task.attachments.size());
        Store.FileRecord attached = task.attachments.get(0);
        assertEquals("receipt.png", attached.name);
        assertEquals("https://storage.example/" + attached.key, attached.url);
        Store.StoredFile stored = store().storedFiles().get(attached.key);
        assertNotNull("stored on the file host", stored);
        // The size recorded on the attachment must equal the byte count the file host actually
        // stored.
        assertEquals(attached.size, stored.bytes.length);
        assertEquals("Attachments (1)", text(activity, R.id.tvAttachments));
        // Picks the progress dialog out of all shown dialogs by its circleProgressBar view.
        assertTrue("the upload's progress dialog was shown", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.findViewById(R.id.circleProgressBar) != null));
        // A dialog whose window was removed has a decor view with no parent. Together with the
        // check above, this passes only when each progress dialog that was shown has been closed.
        assertTrue("the progress dialog's window is removed", ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.circleProgressBar) != null).allMatch(d -> d.getWindow().getDecorView().getParent() == null));
    }

    @Test
    public void aFileOverItsSizeLimitIsRefused() throws Exception {
        MainTasksActivity activity = openTask("Order new office chairs");
        // The file is created empty, then grown with setLength to 21 × 1024 × 1024 = 22,020,096
        // bytes, which sizes the file without writing its content.
        File big = pickableFile("minutes.pdf", new byte[0]);
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(21L * 1024 * 1024); // the stand-in's limit for other files is 20 MB
        }

        // CHOOSE_FILE (3) is the generic file entry. The refusal must appear without any upload.
        pick(activity, CHOOSE_FILE, big);

        // The refusal text ends with a newline, and the match is exact, newline included.
        assertEquals("minutes.pdf is too large to upload\n", dialogMessage());
        assertTrue(store().task(1004).attachments.isEmpty());
        // No stored key may end with the file name, which also rules out a partial upload under
        // any key prefix.
        assertTrue(store().storedFiles().keySet().stream().noneMatch(k -> k.endsWith("minutes.pdf")));

        // The system destroys the screen with the refusal still up; the next screen's refusal is shown all the same.
        Dialog refusal = ShadowDialog.getLatestDialog();
        // Destroys the first activity while its refusal is still showing, then repeats the pick on
        // a fresh screen for another task.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        pick(openTask("Prepare quarterly plan"), CHOOSE_FILE, big);
        assertEquals("minutes.pdf is too large to upload\n", dialogMessage());
        // A different dialog instance proves that the second refusal was newly shown, and that the
        // test is not reading the first one again.
        assertNotSame(refusal, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTappedAttachmentIsDownloadedAndOpenedThroughTheFileProvider() throws Exception {
        MainTasksActivity activity = openTask("Release 2.14 checklist");
        // Captures the server's bytes first, so the downloaded copy can be compared byte for byte.
        byte[] onServer = store().storedFiles().get(store().task(1014).attachments.get(0).key).bytes;

        // The click goes to the row's llParamsOfAttachments area, which starts the download and
        // the viewer.
        row(activity, "checklist.txt").findViewById(R.id.llParamsOfAttachments).performClick();

        waitFor("the viewer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        File local = new File(activity.getFilesDir(), "TeamDoFiles/1014/checklist.txt");
        assertArrayEquals(onServer, Files.readAllBytes(local.toPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("com.team.teamDoMobileApp.provider", view.getData().getAuthority());
        // The data is a content URI of the app's provider rather than a file path, so the viewer
        // needs the read-grant flag.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider's row for the URI must report the file's name, and the server's byte count
        // as its size.
        try (Cursor shared = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("checklist.txt", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(onServer.length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void anAttachmentTheFileHostDoesNotHaveShowsTheLoadErrorAndKeepsNoFile() throws Exception {
        Store.FileRecord checklist = store().task(1014).attachments.get(0);
        // Pointing the record at a /gone/ path before the screen opens makes the details use a URL
        // that the file host does not serve.
        checklist.url = "https://storage.example/gone/" + checklist.name; // the file host answers 404
        MainTasksActivity activity = openTask("Release 2.14 checklist");

        row(activity, "checklist.txt").findViewById(R.id.llParamsOfAttachments).performClick();

        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cannot load the file", ShadowToast.getTextOfLatestToast());
        // A failed download starts no viewer and leaves no partial local file.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), "TeamDoFiles/1014/checklist.txt").exists());
    }

    @Test
    public void theDeleteIconRemovesTheAttachmentAfterConfirmation() throws Exception {
        MainTasksActivity activity = openTask("Prepare quarterly plan");
        // The key is read before the delete, because the record leaves the task's list afterwards.
        String key = store().task(1001).attachments.stream().filter(f -> f.name.equals("budget-notes.txt"))
                .findFirst().get().key;

        row(activity, "budget-notes.txt").findViewById(R.id.ivDeleteItem).performClick();
        idle();
        // The confirmation is an AppCompat AlertDialog, whose title sits in R.id.alertTitle.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the attached file?", ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Deletion completes asynchronously. The test waits for the row to leave the list, then
        // checks that the other attachment, plan-mockup.png, stayed.
        waitFor("the attachment to leave the details", () -> shownInDetails(activity, "budget-notes.txt") == null);
        assertNotNull(shownInDetails(activity, "plan-mockup.png"));
        assertEquals(1, store().task(1001).attachments.size());
        // The file under the captured key must also be gone from the file host, not only unlinked
        // from the task.
        assertNull(store().storedFiles().get(key));
    }

    @Test
    public void filesPickedInTheNewTaskFormAreUploadedWithTheTask() throws Exception {
        MainTasksActivity activity = launchTasks();
        // The add button opens the new-task form, whose own attach button is used below instead of
        // the details' button.
        click(activity, R.id.addTaskAndProjectsImageView);
        type(activity, R.id.editTextTaskUpdateTitle, "Sign the lease");
        Intent request = choose(activity, R.id.imageButtonUpdateTaskAttachFile, CHOOSE_FILE);
        File lease = pickableFile("lease.pdf", "%PDF-1.4 lease".getBytes());
        // Delivers the result straight to the request that choose returned, as a system picker
        // would answer it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(lease)));
        idle();
        // Before saving, the form only shows the picked name. The upload comes with the save, as
        // the checks that follow show.
        assertEquals("lease.pdf", text(activity, R.id.textViewSubcrubTextUpdateTaskFile));

        click(activity, R.id.saveButton);

        // The new task is looked up by its title once the server has it.
        waitFor("the new task", () -> store().tasks().stream().anyMatch(t -> t.title.equals("Sign the lease")));
        Store.Task task = store().tasks().stream().filter(t -> t.title.equals("Sign the lease")).findFirst().get();
        assertEquals(1, task.attachments.size());
        assertEquals("lease.pdf", task.attachments.get(0).name);
        assertArrayEquals(Files.readAllBytes(lease.toPath()), store().storedFiles().get(task.attachments.get(0).key).bytes);
    }

    @Test
    public void aCameraPhotoIsReadBackFromItsProviderAndUploaded() throws Exception {
        MainTasksActivity activity = openTask("Order new office chairs");
        // TAKE_PHOTO (0) makes choose return the camera intent instead of a picker intent.
        Intent camera = choose(activity, R.id.imageButtonTaskDetailsComment, TAKE_PHOTO);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo where the app asked it to and answers without data
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real JPEG to the URI the app put in EXTRA_OUTPUT, then answers with null data,
        // so the app has to read the photo back from that URI.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(image("jpg"));
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        waitFor("the photo on the task", () -> store().task(1004).attachments.size() == 1);
        String name = store().task(1004).attachments.get(0).name;
        // The uploaded name must be photo_, then digits, then .jpg, for example photo_123.jpg. On
        // failure, the assertion message shows the actual name.
        assertTrue(name, name.matches("photo_\\d+\\.jpg"));
        assertNotNull(store().storedFiles().get(store().task(1004).attachments.get(0).key));
    }

    @Test
    public void theOptionsMenusVideoEntryUploadsThePickedVideoUncompressed() throws Exception {
        MainTasksActivity activity = openTask("Order new office chairs");
        click(activity, R.id.addTaskAndProjectsImageView);
        // The options menu is a RecyclerView; the row holding the entry's text is clicked as a
        // whole.
        RecyclerView options = activity.findViewById(R.id.menuOptionsRecycleView);
        rowOf(options, findInList(options, "Choose existing video")).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // These bytes are not a decodable video, so equal bytes on the server show that the file
        // was sent as picked, with no re-encoding.
        byte[] video = "not really a video, but a .mp4 file".getBytes();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pickableFile("demo.mp4", video))));

        waitFor("the video on the task", () -> store().task(1004).attachments.size() == 1);
        assertEquals("demo.mp4", store().task(1004).attachments.get(0).name);
        assertArrayEquals(video, store().storedFiles().get(store().task(1004).attachments.get(0).key).bytes);
    }

    @Test
    public void aWebArchiveIsAttachedAsAFileAndOpensInTheAppsWebView() throws Exception {
        MainTasksActivity activity = openTask("Order new office chairs");
        // A .mht archive goes through the generic file entry like any other file.
        pick(activity, CHOOSE_FILE, pickableFile("spec.mht", "MIME-Version: 1.0\r\n\r\nspec".getBytes()));
        waitFor("the archive in the details", () -> shownInDetails(activity, "spec.mht") != null);

        row(activity, "spec.mht").findViewById(R.id.llParamsOfAttachments).performClick();

        // The picker's chooser intent was started before; the web view is the next explicit start.
        Intent[] open = new Intent[1];
        waitFor("the web view", () -> {
            // getNextStartedActivity consumes its queue, so implicit starts such as the picker's
            // chooser are dropped until a start with an explicit component appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open[0] = next;
            }
            return open[0] != null;
        });
        assertEquals(FileWebViewActivity.class.getName(), open[0].getComponent().getClassName());
        File local = new File(activity.getFilesDir(), "TeamDoFiles/1004/spec.mht");
        // The web view gets the downloaded file's absolute path in the urlFile extra, not a
        // provider URI.
        assertEquals(local.getAbsolutePath(), open[0].getStringExtra("urlFile"));
        assertTrue(local.exists());
    }

    @Test
    public void aFileOfATypeTheAppDoesNotUploadIsRefused() throws Exception {
        MainTasksActivity activity = openTask("Order new office chairs");

        // The content is only two bytes, so the refusal comes from the .exe type and not from the
        // file's size.
        pick(activity, CHOOSE_FILE, pickableFile("setup.exe", new byte[]{'M', 'Z'}));

        assertEquals("Cannot upload the file", dialogMessage());
        assertTrue(store().task(1004).attachments.isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, taps the task's row in the list and waits until its details are loaded. */
    private static MainTasksActivity openTask(String title) {
        // Starts from the task list. The caller must already be logged in as MANAGER, which the
        // @Before step does.
        MainTasksActivity activity = launchTasks();
        RecyclerView tasks = activity.findViewById(R.id.recyclerViewTasks);
        // The list loads asynchronously, and findInList scrolls through every position until the
        // title is bound.
        waitFor("the task list", () -> findInList(tasks, title) != null);
        // Clicks the whole row that holds the title's text view, not the text view itself.
        rowOf(tasks, findInList(tasks, title)).performClick();
        // Waits until a visible TaskDetailsFragment has its task model and the details list
        // exists, so the later row and button lookups have something to search.
        waitFor("the task details", () -> details(activity) != null && details(activity).getTaskModel() != null
                && activity.findViewById(R.id.recyclerViewTaskDetails) != null);
        return activity;
    }

    /** The task list, once the signed-in user (whose rights the attach and delete buttons check) is loaded. */
    private static MainTasksActivity launchTasks() {
        MainTasksActivity activity = launch(MainTasksActivity.class);
        // Only a MANAGER login satisfies this wait; with another user, the condition never becomes
        // true.
        waitFor("the signed-in user", () -> MANAGER.equals(text(activity, R.id.userEmailTextView)));
        return activity;
    }

    private static TaskDetailsFragment details(MainTasksActivity activity) {
        // Returns the first visible TaskDetailsFragment, or null while none is shown, which the
        // waits in openTask treat as not ready yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskDetailsFragment && f.isVisible()) return (TaskDetailsFragment) f;
        }
        return null;
    }

    /** Taps the details' attach button, chooses the dialog's entry and answers the picker with the file. */
    private static void pick(MainTasksActivity activity, int entry, File file) {
        // R.id.imageButtonTaskDetailsComment is the details' attach button, and pick uses it for
        // every pick.
        Intent request = choose(activity, R.id.imageButtonTaskDetailsComment, entry);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Taps the attach button, chooses the dialog's entry and returns the picker (or camera) request it starts. */
    private static Intent choose(MainTasksActivity activity, int attachButton, int entry) {
        click(activity, attachButton);
        // get() throws if the click did not add an AttachmentDialogFragment.
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AttachmentDialogFragment).findFirst().get();
        ListView entries = findList(chooser.getDialog().getWindow().getDecorView());
        // getChildAt(entry) assumes that the row at that position is laid out as child number
        // entry, which holds while the list shows its first rows.
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
        idle();
        // Returns the intent of the latest startActivityForResult and removes it from the shadow's
        // queue.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** A file the picker hands back, in the app's files dir as a picked document would be readable. */
    private static File pickableFile(String name, byte[] content) throws IOException {
        // Picked files live under filesDir/picked, so the app reads them from its own storage.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked");
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, name);
        // Files.write replaces any earlier file with the same name.
        Files.write(file.toPath(), content);
        return file;
    }

    private static byte[] image(String format) throws IOException {
        // A new TYPE_INT_RGB image starts all black; 40 × 30 pixels is enough for a valid encoded
        // file.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO picks its writer by the format name, which here is png or jpg.
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static String dialogMessage() {
        // Waits until the newest dialog is showing, so an older, dismissed dialog is not read.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Reads android.R.id.message, the message view of an alert dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The text view showing the text in the details list, scrolling it into view; null when none shows it. */
    private static View shownInDetails(Activity activity, String text) {
        // Scrolls through the whole details list on each call, so a row far down is still found.
        return findInList(activity.findViewById(R.id.recyclerViewTaskDetails), text);
    }

    /** The details row (an attachment's row) showing the text. */
    private static View row(Activity activity, String text) {
        RecyclerView details = activity.findViewById(R.id.recyclerViewTaskDetails);
        return rowOf(details, findInList(details, text));
    }

    private static View rowOf(RecyclerView list, View inside) {
        // Walks up from the found view to the list's direct child, which is the row. Throws if the
        // view is null or not inside this list.
        View row = inside;
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    private static View findInList(RecyclerView list, String text) {
        // A list without an adapter counts as empty, so the result is null.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Scrolling to each position in turn binds every row once, and findText then searches
            // all rows currently attached.
            list.scrollToPosition(i);
            idle();
            View found = findText(list, text);
            if (found != null) return found;
        }
        return null;
    }

    private static ListView findList(View v) {
        // find walks the view tree with the predicate and returns the first ListView it meets.
        return (ListView) find(v, view -> view instanceof ListView);
    }
}
