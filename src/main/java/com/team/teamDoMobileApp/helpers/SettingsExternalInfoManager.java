/*
 * Holds the external-info model fetched from the server and returns its id in the language the app
 * is using. loadExternalInfo requests the model with the stored auth data and keeps it on success.
 * On failure it tries again after 5 seconds, with no limit on attempts.
 */
package com.team.teamDoMobileApp.helpers;

import android.os.Handler;

import com.team.teamDoMobileApp.model.ExternalInfoModel;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class SettingsExternalInfoManager {

    private Repository repository;

    private ExternalInfoModel externalInfoModel;

    @Inject
    public SettingsExternalInfoManager(Repository repository) {
        this.repository = repository;
    }

    public void loadExternalInfo() {
        repository.getExternalInfo(
                SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExternalInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Handler is created on the main thread because of observeOn, so the
                        // retry also starts from the main thread.
                        new Handler().postDelayed(() -> loadExternalInfo(), 5000);
                    }

                    @Override
                    public void onNext(ExternalInfoModel externalInfoModel) {
                        SettingsExternalInfoManager.this.externalInfoModel = externalInfoModel;
                    }
                });
    }

    /**
     * Returns null until a load has succeeded. After that, the language is checked on each call:
     * "iw" gives getIdHeb, and any other language gives getIdEng.
     */
    public String getExternalId() {
        if (this.externalInfoModel != null) {
            if (LanguageManager.getInstance().currentLanguageIs("iw")) {
                return externalInfoModel.getIdHeb();
            } else {
                return externalInfoModel.getIdEng();
            }
        }
        return null;
    }
}
