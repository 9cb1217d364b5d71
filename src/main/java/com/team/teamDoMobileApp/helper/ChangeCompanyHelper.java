/*
 * Moves the signed-in user to another company on the server, then reloads the local data for it.
 * changeCompany sends the request and saves the returned business id as the new cguid. It then
 * asks LoaderUserAndSortParametersHelper to refresh every stored model. That helper reports back
 * through the two listener methods, which pass success or error on to changeCompanyHelperListener.
 */
package com.team.teamDoMobileApp.helper;

import android.content.Context;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.helpers.LoaderUserAndSortParametersHelper;
import com.team.teamDoMobileApp.listeners.ChangeCompanyHelperListener;
import com.team.teamDoMobileApp.listeners.HelperLoaderUserAndSortParametersListener;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.misc.BaseObserver;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangeCompanyHelper implements HelperLoaderUserAndSortParametersListener {

    private CompositeSubscription subscriptions;
    private Repository repository;
    private ChangeCompanyHelperListener changeCompanyHelperListener;
    /**
     * Returned from the observer's context() so BaseObserver has a Context to work with.
     */
    private Context context;

    private LoaderUserAndSortParametersHelper helperLoaderUserAndSortParameters;

    public ChangeCompanyHelper(Context context, BriteDatabase db, CompositeSubscription subscriptions, Repository repository,
                               ChangeCompanyHelperListener changeCompanyHelperListener, UserDataManager userDataManager) {
        this.context = context;
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.changeCompanyHelperListener = changeCompanyHelperListener;

        // Passes this as the loader's listener, so the loader's results come back through the two
        // callbacks at the end of this class.
        helperLoaderUserAndSortParameters = new LoaderUserAndSortParametersHelper(repository, context, db, this, userDataManager);
    }

    /**
     * The auth ticket and current cguid are read at call time. The company id is passed to the
     * server unchanged.
     */
    public void changeCompany(Integer companyId) {
        // Does the request on the io scheduler and delivers results on the main thread, so the
        // listener callbacks run on the main thread.
        subscriptions.add(repository.getChangeUserCompanyObservable(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"), companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        changeCompanyHelperListener.onErrorChangeCompany();
                    }

                    @Override
                    public void onNext(String businessId) {
                        super.onNext(businessId);
                        // A null or empty business id counts as a failure: nothing is saved and no
                        // reload starts.
                        if (businessId != null && businessId.length() > 0) {
                            L.d(businessId);
                            // Saved before the reload begins, so the new cguid is already in
                            // preferences when updateAllModelsInDb runs.
                            SharedPreferencesUtils.saveCGUID(businessId);

                            // Success is not reported here; it comes later, through
                            // helperLoaderUserAndSortParametersOnSuccess when the reload ends.
                            helperLoaderUserAndSortParameters.updateAllModelsInDb();

                        }else {
                            changeCompanyHelperListener.onErrorChangeCompany();
                        }
                    }

                    @Override
                    public Context context() {
                        return context;
                    }
                }));
    }

    /**
     * Clears rather than unsubscribes: the composite may be the caller's own (ScreenLauncher hands in
     * MainTasksActivity's), and an unsubscribed composite drops every later add, the next switch too.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void helperLoaderUserAndSortParametersOnSuccess() {
        // Reached only after a switch has returned a business id and the model reload has
        // finished.
        changeCompanyHelperListener.onSuccessChangeCompany();
    }

    @Override
    public void helperLoaderUserAndSortParametersOnError() {
        changeCompanyHelperListener.onErrorChangeCompany();
    }
}
