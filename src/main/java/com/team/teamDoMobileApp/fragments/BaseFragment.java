/*
 * Base for fragments that share the injected Repository, BriteDatabase and UserDataManager fields,
 * which are package-private so the injector in this package can assign them. onCreate applies the
 * app language through LanguageManager before any view exists. onViewCreated builds a
 * LoaderUserAndSortParametersHelper from the injected fields, passing null as its fourth argument.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.helpers.LanguageManager;
import com.team.teamDoMobileApp.helpers.LoaderUserAndSortParametersHelper;
import com.team.teamDoMobileApp.injector.components.AppComponent;
import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.retrofit.Repository;

import javax.inject.Inject;

public class BaseFragment extends Fragment {
    @Inject
    Repository repository;
    @Inject
    BriteDatabase db;
    @Inject
    UserDataManager userDataManager;

    LoaderUserAndSortParametersHelper loaderUserAndSortParametersHelper;

    /**
     * Casts the activity's Application to TeamDoApplication, so it needs the fragment attached,
     * since getActivity() is null otherwise.
     */
    protected AppComponent getApplicationComponent() {
        return ((TeamDoApplication) getActivity().getApplication()).getAppComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageManager.getInstance().setApplicationLanguage(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses inject in onCreateView, so the helper is built once that has returned.
        loaderUserAndSortParametersHelper = new LoaderUserAndSortParametersHelper(repository, getContext(), db, null, userDataManager);
    }
}
