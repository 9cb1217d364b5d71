/*
 * Turns an intent that reached the task screen into navigation. The intent is either a deep link
 * URI with cid and id query parameters, or a push intent carrying JSON under
 * PushNotificationManager.DATA. A refresh push reloads all models through
 * LoaderUserAndSortParametersHelper. An active-app push refreshes the task list only when the UI
 * is in simple mode, with no drawer, search or overlay fragments showing. Other pushes and links
 * open task details through the listener. When the task belongs to another company, the switch
 * waits for onResume, and ChangeCompanyHelper reports back through onSuccessChangeCompany or
 * onErrorChangeCompany. The host keeps the search, drawer and tablet setters current.
 */
package com.team.teamDoMobileApp.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.fragments.FilterFragment;
import com.team.teamDoMobileApp.fragments.ProjectsWithCompaniesFragment;
import com.team.teamDoMobileApp.fragments.SelectSortFragment;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.helper.ChangeCompanyHelper;
import com.team.teamDoMobileApp.helper.ProgressDialogHelper;
import com.team.teamDoMobileApp.helpers.LoaderUserAndSortParametersHelper;
import com.team.teamDoMobileApp.listeners.ChangeCompanyHelperListener;
import com.team.teamDoMobileApp.listeners.ScreenLauncherListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.RemotePushPayload;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.subscriptions.CompositeSubscription;

public class ScreenLauncher implements ChangeCompanyHelperListener{

    private FragmentManager fragmentManager;
    private ChangeCompanyHelper changeCompanyHelper;
    private ProgressDialogHelper progressDialogHelper;
    private RemotePushPayload pushPayload;
    /**
     * Set when a task belongs to another company; onResume consumes it once.
     */
    private boolean isShowChangeCompanyDialog = false;
    private boolean isSearchActive = false;
    private boolean isDrawerOpen = false;
    private boolean isTablet = false;
    private LoaderUserAndSortParametersHelper loaderUserAndSortParametersHelper;
    /**
     * Action type that both this class and PushNotificationManager treat as a refresh push.
     */
    public static final int REFRESH_ACTION_TYPE = 25;
    private ScreenLauncherListener listener;
    private static final String TASK_ID_QUERY_PARAMETER = "id";
    private static final String COMPANY_ID_QUERY_PARAMETER = "cid";

    /**
     * Passes this object to ChangeCompanyHelper as its listener, so the company-switch results
     * arrive in the two callbacks at the end.
     */
    public ScreenLauncher(Context context, BriteDatabase briteDbWrapper, CompositeSubscription subscription, Repository repository, FragmentManager fm, ScreenLauncherListener listener, UserDataManager userDataManager) {
        fragmentManager = fm;
        this.listener = listener;
        progressDialogHelper = new ProgressDialogHelper(context);
        changeCompanyHelper = new ChangeCompanyHelper(context, briteDbWrapper, subscription, repository, this, userDataManager);
        loaderUserAndSortParametersHelper = new LoaderUserAndSortParametersHelper(repository, context, briteDbWrapper, null, userDataManager);
    }

    public void setIsSearchActive(boolean isSearchActive) {
        this.isSearchActive = isSearchActive;
    }

    public void setIsDrawerOpen(boolean isDrawerOpen) {
        this.isDrawerOpen = isDrawerOpen;
    }

    public void setIsTablet(boolean isTablet) {
        this.isTablet = isTablet;
    }

    /**
     * A deep link takes precedence over a DATA extra. Example: a link ending "#?cid=3&id=42"
     * becomes "?cid=3&id=42" and yields company 3 and task 42. A missing or non-numeric parameter
     * throws NumberFormatException, which is logged, and nothing is opened.
     */
    public void handleIntent(Intent intent) {
        Uri deepLinkUri = intent.getData();
        if (deepLinkUri != null) {
            // Turns the "#?" marker into "?" so the parameters after it are read as the query.
            Uri taskUri = Uri.parse(deepLinkUri.toString().replace("#?", "?"));
            // When no user is logged in, the raw link is stored before the listener is asked to
            // log out.
            if (!SharedPreferencesUtils.getIsUserLogin()) {
                SharedPreferencesUtils.saveCustomURLSchemeData(deepLinkUri.toString());
                listener.screenLauncherLogout();
            }
            try {
                String companyIdParam = taskUri.getQueryParameter(COMPANY_ID_QUERY_PARAMETER);
                String taskIdParam = taskUri.getQueryParameter(TASK_ID_QUERY_PARAMETER);
                int company_id = Integer.parseInt(companyIdParam);
                int task_id = Integer.parseInt(taskIdParam);
                openTaskDetailsWithChangeCompanyIfNeeded(new RemotePushPayload(company_id,task_id));
            }catch (NumberFormatException e){
                L.e(e.toString());
            }
            L.e("handle custom URL scheme");
        } else if (intent.hasExtra(PushNotificationManager.DATA)) {
            String data = intent.getStringExtra(PushNotificationManager.DATA);
            // Defaults to false when the extra is absent, so such an intent takes the background
            // path.
            boolean isActiveApp = intent.getBooleanExtra(PushNotificationManager.IS_ACTIVE_APP, false);
            RemotePushPayload remotePushPayload = new CustomGsonParser().getRemotePushPayloadFromJSON(data);
            // refresh all models in db
            if (remotePushPayload != null && remotePushPayload.getPayloadActionType() == REFRESH_ACTION_TYPE) {
                loaderUserAndSortParametersHelper.updateAllModelsInDb();
                return;
            }

            // An active-app push never opens details; at most it refreshes the list.
            if (isActiveApp) {
                if (isSimpleMode()) {
                    L.d("refresh tasks list");
                    L.d("is simple mode");
                    listener.screenLauncherRefreshTask();
                } else {
                    L.d("not simple mode");
                }
                return;
            }

            // Only the background path uses the parsed payload, so the null check comes after the
            // active-app branch.
            if (remotePushPayload == null) {
                L.d("wrong push payload = " + data);
                return;
            }
            openTaskDetailsWithChangeCompanyIfNeeded(remotePushPayload);
        }
    }



    /**
     * The host calls this on resume. The flag is cleared first, so a second resume while the
     * switch is running does not start another.
     */
    public void onResume(){
        if (this.isShowChangeCompanyDialog) {
            this.isShowChangeCompanyDialog = false;
            progressDialogHelper.show();
            changeCompanyHelper.changeCompany(pushPayload.getPayloadCompanyId());
        }
    }

    /**
     * On a phone: no drawer open, an empty back stack and no search. On a tablet, drawer and back
     * stack are ignored; it needs no sort, filter or projects fragment and no search. Example:
     * phone, drawer closed, one back-stack entry gives false.
     */
    public boolean isSimpleMode() {
        boolean result = true;
        result = result &&(isTablet || !(isDrawerOpen || getFragmentsCount() >= 1 || isSearchActive));
        result = result && (!isTablet || !(isSortFragmentActive() || isFilterFragmentActive() || isProjectsWithCompaniesFragmentActive() || isSearchActive));
        return result;
    }

    /**
     * Same test as isSimpleMode, but an open drawer on a phone does not count.
     */
    public boolean isSimpleModeWithoutDrawer() {
        boolean result = true;
        result = result && ( isTablet || !(getFragmentsCount() >= 1 || isSearchActive));
        result = result && ( !isTablet || !(isSortFragmentActive() || isFilterFragmentActive() || isProjectsWithCompaniesFragmentActive() || isSearchActive));
        return result;
    }

    private boolean isProjectsWithCompaniesFragmentActive() {
        return isFragmentTagInBackStack(ProjectsWithCompaniesFragment.class.getSimpleName());
    }

    private boolean isSortFragmentActive() {
        return isFragmentTagInBackStack(SelectSortFragment.class.getSimpleName());
    }

    private boolean isFilterFragmentActive() {
        return isFragmentTagInBackStack(FilterFragment.class.getSimpleName());
    }

    /**
     * Looks the fragment up with findFragmentByTag, using its class's simple name as the tag, so
     * those fragments must be added under that tag.
     */
    private boolean isFragmentTagInBackStack(String tag) {
        return getFragmentByTag(tag) != null;
    }

    private Fragment getFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    private int getFragmentsCount() {
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * The payload is kept for onResume and onSuccessChangeCompany. If the company matches, details
     * open right away with the task and project IDs.
     */
    private void openTaskDetailsWithChangeCompanyIfNeeded(RemotePushPayload remotePushPayload) {
        pushPayload = remotePushPayload;
        boolean isCompanyTheSame = remotePushPayload.isEqualCompany(SharedPreferencesUtils.getCurrentCompanyID());
        if (!isCompanyTheSame) {
            // the company is changed in onResume
            isShowChangeCompanyDialog = true;
            L.d("change company with refresh");
        } else {
            listener.screenLauncherOpenTaskDetails(remotePushPayload.getPayloadTaskId(), remotePushPayload.getPayloadProjectId());
        }
    }

    /**
     * Stops the helper's subscriptions and closes the progress dialog, then opens the task kept in
     * pushPayload.
     */
    @Override
    public void onSuccessChangeCompany() {
        L.d("change company success");
        changeCompanyHelper.unsubscribe();
        progressDialogHelper.dismiss();
        listener.screenLauncherOpenTaskDetails(pushPayload.getPayloadTaskId(), pushPayload.getPayloadProjectId());
    }

    /**
     * Closes the dialog and stops the subscriptions; the task is not opened.
     */
    @Override
    public void onErrorChangeCompany() {
        L.d("change company error");
        progressDialogHelper.dismiss();
        changeCompanyHelper.unsubscribe();
    }
}
