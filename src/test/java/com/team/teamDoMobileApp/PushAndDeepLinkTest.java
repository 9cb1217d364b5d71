package com.team.teamDoMobileApp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.firebase.TeamDoFirebaseService;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36-38: realtime registration, pushes and deep links. */
public class PushAndDeepLinkTest extends AppTestBase {

    /**
     * Port 1 on the loopback address has nothing listening, so every call the app makes fails
     * quickly with a network error.
     */
    private static final String UNREACHABLE = "http://127.0.0.1:1/api";
    /**
     * Fake looper time moved on in one step; the retry tests depend on the app's retry being
     * scheduled within these 25 seconds.
     */
    private static final Duration RETRY_PERIOD = Duration.ofSeconds(25);


    @Test
    public void registrationReachesTheServerWithTheDeviceToken() {
        loggedInAs(MANAGER);
        launch(MainTasksActivity.class);

        // Registration happens in the background after the activity starts, so the test waits for
        // the first device record.
        waitFor("the device's registration", () -> !store().devices().isEmpty());
        Store.Device device = store().devices().get(0);
        // The registered token must equal the one the Firebase instance-id call returns in this
        // test run.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), device.token());
        assertEquals(store().userByEmail(MANAGER).id, device.userId);
        assertEquals("android", device.fields.get("DeviceType"));
    }

    @Test
    public void failedRegistrationIsRetried() {
        loggedInAs(MANAGER);
        startWhileServerUnreachable();
        // The base URL is pointed at the stub server only after the first attempt has failed, so
        // only a retry can register.
        SharedPreferencesUtils.saveApiBaseUrl(server.baseUrl());
        idle();
        // After the URL change alone, nothing is registered yet; there is no immediate retry.
        assertTrue(store().devices().isEmpty());

        // Moving the looper on by the retry period runs the scheduled retry, which now reaches the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(RETRY_PERIOD);
        waitFor("the retried registration", () -> !store().devices().isEmpty());
    }

    @Test
    public void logoutStopsTheRetries() {
        loggedInAs(MANAGER);
        MainTasksActivity main = startWhileServerUnreachable();
        // Logging out through the drawer is what cancels the pending retry.
        DrawerAndSessionTest.clickDrawerItem(main, R.string.menu_logout_title);
        SharedPreferencesUtils.saveApiBaseUrl(server.baseUrl());
        loggedInAs(MANAGER); // a new login is saved before the retry would have run

        // The retry period is idled through and late answers are let in, yet no device appears, so
        // the retry scheduled before the logout did not run.
        shadowOf(Looper.getMainLooper()).idleFor(RETRY_PERIOD);
        sleepAndIdle();
        assertTrue(store().devices().isEmpty());
    }

    @Test
    public void foregroundPushesReloadTheDataAndTheList() {
        loggedInAs(MANAGER);
        ActivityController<MainTasksActivity> main = startMain();

        // The server-side name changes before the push, so only a reload can show it.
        store().userByEmail(MANAGER).firstName = "Mia";
        deliver(push(store().task(1001), 25, "Settings changed"));
        // The service starts MainTasksActivity for a foreground push; that started intent is
        // handed to the running activity as a new intent.
        main.newIntent(activityStartedByPush());
        waitFor("the reloaded user", () -> text(main.get(), R.id.userFullNameTextView).equals("Mia Manning"));

        // A renamed task shows in the list only if the push makes it reload from the server.
        store().task(1001).title = "Quarterly plan, second draft";
        deliver(push(store().task(1001), 3, "Maya commented"));
        main.newIntent(activityStartedByPush());
        waitFor("the reloaded list", () -> shows(main.get().getWindow().getDecorView(), R.id.textViewTitle,
                "Quarterly plan, second draft"));
    }

    @Test
    public void backgroundTaskPushNotifiesAndItsTapOpensTheTask() {
        loggedInAs(MANAGER);
        ActivityController<MainTasksActivity> main = startMain();

        // The helper has already checked that the tap opens the task's details; this test adds the
        // notification's text and title.
        Notification notification = openFromNotification(main, store().task(1001));

        assertEquals("Maya commented", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("TeamDo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void pushForAnotherCompanySwitchesCompanyFirst() {
        loggedInAs(MANAGER);
        ActivityController<MainTasksActivity> main = startMain();

        // Task 3003 belongs to company 2, so opening it moves the saved cguid to that company's
        // guid, and then its settings load.
        openFromNotification(main, store().task(3003));
        assertEquals(store().company(2).guid, SharedPreferencesUtils.getAuthData("cguid"));
        waitFor("the settings of company 2", () -> SharedPreferencesUtils.getCurrentCompanyID() == 2);

        // A push for company 1 afterwards switches back, so the switch works in both directions.
        openFromNotification(main, store().task(1001));
        assertEquals(store().company(1).guid, SharedPreferencesUtils.getAuthData("cguid"));
    }

    @Test
    public void silentNonTaskAndForeignForegroundPushesAreDropped() {
        // Company 1 is made current and the app is marked as in the background, so an ordinary
        // task push here would post a notification.
        SharedPreferencesUtils.saveCurrentCompanyID(1);
        SharedPreferencesUtils.saveIsAppBackgroundState(true);
        Map<String, String> silent = push(store().task(1001), 3, "Maya commented");
        // "content-available" set to "1" makes the push silent; no notification must follow.
        silent.put("content-available", "1");
        deliver(silent);
        Map<String, String> notTask = push(store().task(1001), 3, "Maya commented");
        // The "t" value is changed from the "1" that push sets.
        notTask.put("t", "2");
        deliver(notTask);
        assertTrue(notifications().isEmpty());

        SharedPreferencesUtils.saveIsAppBackgroundState(false);
        // With the app in the foreground, a push for task 3003 of company 2 starts no activity
        // while company 1 is current.
        deliver(push(store().task(3003), 3, "Owen commented"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensTheTaskOfItsCompany() {
        loggedInAs(MANAGER);
        // The link names company 2 and its task, so opening it also means switching company.
        MainTasksActivity main = launch(MainTasksActivity.class, link("teamdo://task?cid=2&id=3003"));

        waitFor("the linked task", () -> shows(main.getWindow().getDecorView(), R.id.textViewTaskDetailsTitle,
                store().task(3003).title));
        assertEquals(store().company(2).guid, SharedPreferencesUtils.getAuthData("cguid"));
    }

    @Test
    public void deepLinkWithItsParametersAfterTheHashMarkerOpensTheTask() {
        loggedInAs(MANAGER);
        // The query follows a "#" here, and the task must still open.
        MainTasksActivity main = launch(MainTasksActivity.class, link("teamdo://task#?cid=1&id=1001"));

        waitFor("the linked task", () -> shows(main.getWindow().getDecorView(), R.id.textViewTaskDetailsTitle,
                store().task(1001).title));
    }

    @Test
    public void deepLinkWhenLoggedOutKeepsTheLinkAndOpensItAfterLogIn() throws InterruptedException {
        startTlsHosts();
        Intent link = link("teamdo://task?cid=1&id=1001");
        MainTasksActivity main = launch(MainTasksActivity.class, link);

        // Without a login, MainTasksActivity sends the user to HomeActivity while keeping the
        // link's data string in preferences.
        Activity home = followStartedActivity(main);
        assertTrue(home instanceof HomeActivity);
        assertEquals(link.getDataString(), SharedPreferencesUtils.getCustomURLSchemeData());

        click(home, R.id.buttonHomeLogin);
        Activity login = followStartedActivity(home);
        type(login, R.id.editTextLoginEmail, MANAGER);
        type(login, R.id.editTextLoginPassword, PASSWORD);
        click(login, R.id.buttonLogin);
        waitFor("log in", login::isFinishing);
        // After login, the loading screen runs and then starts the task screen, which opens the
        // kept link.
        Activity loading = followStartedActivity(login);
        waitFor("the loading screen to go on", loading::isFinishing);
        Activity tasks = followStartedActivity(loading);
        waitFor("the linked task", () -> shows(tasks.getWindow().getDecorView(), R.id.textViewTaskDetailsTitle,
                store().task(1001).title));
        // The kept link is cleared once used, so it does not open again on the next start.
        assertNull(SharedPreferencesUtils.getCustomURLSchemeData());
    }

    /** A tapped link, sent to the activity that the package manager resolves it to. */
    private static Intent link(String uri) {
        // The BROWSABLE category makes the intent match as a link tapped in a browser would.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        // Checks that the manifest's intent filter sends this link to MainTasksActivity before the
        // intent is made explicit for launch.
        assertEquals(MainTasksActivity.class.getName(), target.activityInfo.name);
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** The main screen with its list and settings loaded. */
    private static ActivityController<MainTasksActivity> startMain() {
        // setup() runs the activity through create, start, post-create, resume and visible.
        ActivityController<MainTasksActivity> main = Robolectric.buildActivity(MainTasksActivity.class).setup();
        // A current company id other than -1 shows the company settings have loaded; the seeded
        // task title shows the list has.
        waitFor("the task list", () -> SharedPreferencesUtils.getCurrentCompanyID() != -1
                && shows(main.get().getWindow().getDecorView(), R.id.textViewTitle, "Prepare quarterly plan"));
        return main;
    }

    /** Starts the main screen while the server cannot be reached, and lets its calls fail. */
    private MainTasksActivity startWhileServerUnreachable() {
        SharedPreferencesUtils.saveApiBaseUrl(UNREACHABLE);
        MainTasksActivity main = launch(MainTasksActivity.class);
        // The network-error dialog shows that the first calls, registration among them, have
        // failed.
        waitFor("the network error", () -> !ShadowDialog.getShownDialogs().isEmpty());
        sleepAndIdle();
        return main;
    }

    /** The user leaves the app, a push about the task arrives, and its notification is tapped. */
    private Notification openFromNotification(ActivityController<MainTasksActivity> main, Store.Task task) {
        // Pausing and stopping the activity puts the app in the background, so the push posts a
        // notification instead of starting an activity.
        main.pause().stop();
        List<Notification> before = notifications();
        deliver(push(task, 3, "Maya commented"));
        // Notifications posted earlier in the same test are filtered out, so exactly one new one
        // must appear.
        List<Notification> posted = notifications().stream().filter(n -> !before.contains(n)).collect(Collectors.toList());
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The saved intent of the notification's PendingIntent is delivered as a new intent, and
        // the activity then comes back to the foreground, as a tap would bring it.
        main.newIntent(shadowOf(notification.contentIntent).getSavedIntent()).restart().resume();
        waitFor("the task's details", () -> shows(main.get().getWindow().getDecorView(),
                R.id.textViewTaskDetailsTitle, task.title));
        return notification;
    }

    /**
     * Keys "c", "p" and "i" carry the task's company, project and task ids; "t" is fixed at "1",
     * and "a" carries the given action number.
     */
    private static Map<String, String> push(Store.Task task, int action, String alert) {
        Map<String, String> data = new HashMap<>();
        data.put("alert", alert);
        data.put("c", String.valueOf(task.companyId));
        data.put("p", String.valueOf(task.projectId));
        data.put("i", String.valueOf(task.id));
        data.put("t", "1");
        data.put("a", String.valueOf(action));
        return data;
    }

    private static void deliver(Map<String, String> data) {
        // A new service instance is built for each message, and idle() runs whatever the handler
        // posts to the main looper.
        Robolectric.buildService(TeamDoFirebaseService.class).create().get().onMessageReceived(new RemoteMessage(data));
        idle();
    }

    private static Intent activityStartedByPush() {
        // Takes (and consumes) the next started intent and requires it to target
        // MainTasksActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTasksActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Whether a shown TextView with this id holds this text. */
    static boolean shows(View view, int id, String text) {
        // Searches the whole view tree under the given view for a TextView with this id and
        // exactly this text.
        return find(view, v -> v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) != null;
    }

    /** Lets answers still on their way from other threads arrive. */
    private static void sleepAndIdle() {
        try {
            // Half a second of real time lets replies from network threads post their messages
            // before the looper is drained; an interrupt fails the test.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
