package com.team.teamDoMobileApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.team.teamDoMobileApp.model.AuthenticationOutModel;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import teamdo.stub.server.Store;
import teamdo.stub.server.TaskServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test on a free loopback port and points the app at it, as the start command
 * does; helpers drive the real screens as a user does and wait on the main looper for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MANAGER = "manager@example.com";
    protected static final String PASSWORD = "secret";

    protected TaskServer server;

    /** Static state that the app keeps for its process; each test is a new start of the app. */
    private static final String[][] PROCESS_STATE = {
            {"utils.SharedPreferencesUtils", "sharedPreferences"},
            {"helpers.LanguageManager", "sharedPreferences"},
            {"helpers.LanguageManager", "instance"},
            {"helpers.UpdateTaskHelper", "IS_UPDATED_TASK"},
            {"helpers.UpdateTaskHelper", "taskModel"},
            {"helpers.RealtimeRegisterHelper", "instance"},
            {"push.PushNotificationManager", "instance"},
            {"push.PushNotificationManager", "IS_REFRESH_TASKS"},
            {"controller.UserStateController", "instance"},
            {"utils.ProgressDialogUtils", "progressDialog"},
            {"utils.AlertDialogUtils", "alertDialog"},
            {"utils.ErrorHandler", "alertDialog"},
            {"activity.HomeActivity", "IS_STARTED_HOME_ACTIVITY"},
    };

    @Before
    public void startServer() throws Exception {
        for (String[] state : PROCESS_STATE) {
            Field field = Class.forName("com.team.teamDoMobileApp." + state[0]).getDeclaredField(state[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class || field.getType() == Boolean.class ? Boolean.FALSE : null);
        }
        server = new TaskServer(0).start();
        SharedPreferencesUtils.saveApiBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Store store() {
        return server.store();
    }

    /**
     * Serves the fixed HTTPS hosts (SSO, file storage, downloads) on port 443, where stubs/hosts sends them. Another
     * test run on this machine may hold the port for the length of a test: wait for it.
     */
    protected void startTlsHosts() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                server.startTls(443, new File("target/stub-tls.p12"), "changeit".toCharArray());
                return;
            } catch (UncheckedIOException e) {
                if (!(e.getCause() instanceof BindException) || System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Saves a ticket of the given user, as a log-in does, so a test can start on the logged-in screens. */
    protected void loggedInAs(String email) {
        Store.User user = store().userByEmail(email);
        AuthenticationOutModel auth = new com.google.gson.Gson().fromJson(
                "{\"authticket\":\"" + store().issueTicket(user.id) + "\",\"cguid\":\""
                        + store().company(user.homeCompanyId).guid + "\"}", AuthenticationOutModel.class);
        SharedPreferencesUtils.saveAuthorizationData(auth);
        SharedPreferencesUtils.saveIsUserLoginState(true);
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity followStartedActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come back from the server on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The alert dialog on screen now (not a progress dialog), or null. */
    protected static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The first visible view under root (root included) that matches, or null. */
    protected static View find(View root, Predicate<View> match) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under root showing exactly text, or null. */
    protected static TextView findText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
