/*
 * Covers the session and drawer actions of the main screen: logout, an expired or forbidden
 * session, switching to Hebrew, the welcome video, the company-info dialog after sign-up, and the
 * privacy policy page. Most tests log in with loggedInAs, launch MainTasksActivity, reach the
 * action through clickDrawerItem, and then follow the started activity with followStartedActivity.
 * The video tests first reload the external info with loadExternalInfo and read the played id back
 * from the web view with playedVideo. Error paths go through confirmErrorDialog, and the @After
 * step restores English because the LanguageManager instance outlives each test.
 */
package com.team.teamDoMobileApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.activity.PrivacyPolicyActivity;
import com.team.teamDoMobileApp.activity.SignUpActivity;
import com.team.teamDoMobileApp.activity.WelcomeVideoActivity;
import com.team.teamDoMobileApp.helpers.LanguageManager;
import com.team.teamDoMobileApp.helpers.SettingsExternalInfoManager;
import com.team.teamDoMobileApp.misc.Constants;
import com.team.teamDoMobileApp.misc.CustomPhoneEditText;
import com.team.teamDoMobileApp.model.AuthenticationOutModel;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import teamdo.stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 39, 40 and 42: company info after sign-up, welcome video, logout, language, privacy policy. */
public class DrawerAndSessionTest extends AppTestBase {

    /** The ids the stand-in's /v1/settings/externalinfo gives. */
    private static final String ENGLISH_VIDEO = "100000001";
    private static final String HEBREW_VIDEO = "100000002";


    /**
     * Runs after every test, including the Hebrew one, so that later tests start with English
     * texts.
     */
    @After
    public void backToEnglish() {
        // The language manager outlives the test's application; leave it as a new process finds it.
        LanguageManager.getInstance().changeLanguage(RuntimeEnvironment.getApplication(), LanguageManager.LANGUAGE_ENGLISH);
    }

    @Test
    public void logoutReturnsHomeAndForgetsTheLogin() {
        loggedInAs(MANAGER);
        MainTasksActivity main = launch(MainTasksActivity.class);

        // Logout is found by its drawer title, so clickDrawerItem scrolls the drawer until the
        // text matches.
        clickDrawerItem(main, R.string.menu_logout_title);

        Activity home = followStartedActivity(main);
        assertTrue(home instanceof HomeActivity);
        assertEquals("Log in", text(home, R.id.buttonHomeLogin));
        assertEquals("Sign up", text(home, R.id.buttonHomeSignUp));
        // Both the login flag and the stored ticket must be cleared; afterwards the ticket reads
        // back as empty.
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
        assertEquals("", SharedPreferencesUtils.getAuthData("authticket"));
    }

    @Test
    public void expiredSessionShowsTheServersMessageAndLogsOut() {
        loggedInAs(MANAGER);
        // Replaces the ticket with one the server rejects but keeps the real company guid, so only
        // the session is at fault.
        SharedPreferencesUtils.saveAuthorizationData(new Gson().fromJson("{\"authticket\":\"expired\",\"cguid\":\""
                + store().company(1).guid + "\"}", AuthenticationOutModel.class));
        MainTasksActivity main = launch(MainTasksActivity.class);

        // The message comes from the server's answer, and confirming it leads into the logout.
        confirmErrorDialog("Your session has expired. Please log in again.");

        assertTrue(followStartedActivity(main) instanceof HomeActivity);
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
    }

    @Test
    public void forbiddenCompanyOnTheMainScreenLogsOutAndClosesIt() {
        loggedInAs("member@example.com");
        SharedPreferencesUtils.saveCGUID(store().company(2).guid); // a company this user is not in
        MainTasksActivity main = launch(MainTasksActivity.class);

        // Confirming leads back to HomeActivity and, unlike the expired case, the main screen must
        // also finish.
        confirmErrorDialog("You have no access to this company.");

        assertTrue(followStartedActivity(main) instanceof HomeActivity);
        assertFalse(SharedPreferencesUtils.getIsUserLogin());
        assertTrue(main.isFinishing());
    }

    @Test
    public void hebrewRestartsTheMainScreenInHebrewWithTheHebrewVideo() {
        loggedInAs(MANAGER);
        MainTasksActivity main = launch(MainTasksActivity.class);
        // The video ids are reloaded from the server before the video entry is used.
        loadExternalInfo();

        clickDrawerItem(main, R.string.menu_language_title);
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = choice.getListView();
        // The language list has Hebrew at position 1; the test selects it, then confirms with the
        // positive button.
        assertEquals("Hebrew", languages.getItemAtPosition(1).toString());
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Changing the language finishes this main screen and starts a new one, whose save label
        // is checked in Hebrew.
        assertTrue(main.isFinishing());
        MainTasksActivity hebrew = (MainTasksActivity) followStartedActivity(main);
        assertEquals("שמירה", text(hebrew, R.id.toolbarSave));
        clickDrawerItem(hebrew, R.string.menu_show_video_title);
        // The restarted screen must play the Hebrew video id, not the English one.
        assertEquals(HEBREW_VIDEO, playedVideo(followStartedActivity(hebrew)));
    }

    @Test
    public void welcomeVideoPlaysTheIdTheServerGives() {
        loggedInAs(MANAGER);
        MainTasksActivity main = launch(MainTasksActivity.class);
        loadExternalInfo();

        clickDrawerItem(main, R.string.menu_show_video_title);

        // The id in the web page must match the English id the server gave.
        assertEquals(ENGLISH_VIDEO, playedVideo(followStartedActivity(main)));
    }

    @Test
    public void companyInfoAfterSignUpReachesTheServerAndOpensTheVideo() {
        Activity signUp = launch(SignUpActivity.class);
        // Sign-up passes through a loading screen before the main screen, and each one is found as
        // the next started activity.
        type(signUp, R.id.editTextSignUpLogin, "nina@example.com");
        type(signUp, R.id.editTextSignUpPassword, PASSWORD);
        type(signUp, R.id.editTextSignUpFullName, "Nina New");
        click(signUp, R.id.buttonSignUp);
        waitFor("the loading screen", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        Activity loading = followStartedActivity(signUp);
        waitFor("the main screen", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Activity main = followStartedActivity(loading);

        // After sign-up, the main screen shows the company-info dialog first.
        Dialog companyInfo = ShadowDialog.getLatestDialog();
        CustomPhoneEditText phone = companyInfo.findViewById(R.id.phone_edit_text);
        // Only the local digits are typed, and the number reaches the server as +15550123.
        phone.getEditText().append("5550123");
        ((Spinner) companyInfo.findViewById(R.id.companySizeSpinner)).setSelection(3);
        // The phone picker button submits the dialog.
        companyInfo.findViewById(R.id.phonePickerButton).performClick();

        waitFor("the welcome video", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WelcomeVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Store.Company company = store().company(store().userByEmail("nina@example.com").homeCompanyId);
        assertEquals("+15550123", company.phone);
        assertEquals(Integer.valueOf(21), company.size);
        // Once the info is sent, the flag that asks for it is cleared.
        assertFalse(SharedPreferencesUtils.isNeedToSendSignUpCompanyInfoToServer());
    }

    @Test
    public void companyInfoWithoutASizeIsRefused() {
        loggedInAs(MANAGER);
        // The flag makes the main screen open the company-info dialog without any sign-up.
        SharedPreferencesUtils.saveNeedToSendSignUpCompanyInfoFlag();
        launch(MainTasksActivity.class);
        Dialog companyInfo = ShadowDialog.getLatestDialog();
        ((CustomPhoneEditText) companyInfo.findViewById(R.id.phone_edit_text)).getEditText().append("5550123");

        // Only the phone is filled in, so the size check refuses the submit.
        companyInfo.findViewById(R.id.phonePickerButton).performClick();
        idle();

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Please select your company size",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The dialog stays open, nothing reaches the server and the flag stays set.
        assertTrue(companyInfo.isShowing());
        assertNull(store().company(1).phone);
        assertTrue(SharedPreferencesUtils.isNeedToSendSignUpCompanyInfoToServer());
    }

    @Test
    public void privacyPolicyShowsItsPage() {
        loggedInAs(MANAGER);
        MainTasksActivity main = launch(MainTasksActivity.class);

        clickDrawerItem(main, R.string.menu_privacy_policy_title);

        Activity policy = followStartedActivity(main);
        assertTrue(policy instanceof PrivacyPolicyActivity);
        // The policy page loads Constants.PRIVACY_POLICY_URL in its web view.
        assertEquals(Constants.PRIVACY_POLICY_URL, shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Taps the drawer item with this title, scrolling the drawer's list to it. */
    static void clickDrawerItem(Activity activity, int titleId) {
        // Static and package-visible, so other tests can open drawer entries too.
        RecyclerView menu = activity.findViewById(R.id.menu_recycler_view);
        String title = activity.getString(titleId);
        // Scrolls each position into view and checks the attached children for the title; the
        // first match is clicked.
        for (int position = 0; position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            idle();
            for (int i = 0; i < menu.getChildCount(); i++) {
                View item = menu.getChildAt(i);
                if (title.equals(((TextView) item.findViewById(R.id.menuItemTextView)).getText().toString())) {
                    item.performClick();
                    idle();
                    return;
                }
            }
        }
        // Reached only when no position shows the title, and it fails the test with that title in
        // the message.
        fail("no drawer item " + title);
    }

    /**
     * The application loaded the video ids at its start, before the test pointed it at the stand-in; the same
     * manager loads them again now.
     */
    private static void loadExternalInfo() {
        SettingsExternalInfoManager manager = ((TeamDoApplication) RuntimeEnvironment.getApplication()).settingsExternalInfoManager;
        // Loads again on the same manager that the application holds, then waits until the manager
        // has an id.
        manager.loadExternalInfo();
        waitFor("the video ids", () -> manager.getExternalId() != null);
    }

    private static String playedVideo(Activity video) {
        assertTrue(video instanceof WelcomeVideoActivity);
        // The welcome page is passed to the web view as data with a base URL, so the id is read
        // from its HTML.
        String page = shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // Captures the text after src="/video/ up to a ? or a quote; for example,
        // src="/video/abc?x=1" gives abc.
        Matcher id = Pattern.compile("src=\"/video/([^?\"]*)").matcher(page);
        assertTrue(page, id.find());
        return id.group(1);
    }

    private static void confirmErrorDialog(String message) {
        // Waits for a framework AlertDialog, checks its message, then confirms it and idles so the
        // follow-up runs.
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
