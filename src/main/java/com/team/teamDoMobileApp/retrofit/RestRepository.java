/*
 * Implements Repository by building one TeamDoApi client in its constructor and forwarding each
 * call to it. Arguments pass through unchanged and in the order they arrive. No method adds
 * scheduling, mapping or error handling, so callers get TeamDoApi's Observable as is and must
 * choose their own threads. The client takes its base URL from ApiEndPoint and runs on an
 * OkHttpClient with five-minute timeouts and a HeaderInterceptor.
 */
package com.team.teamDoMobileApp.retrofit;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.okhttp.OkHttpClient;
import com.team.teamDoMobileApp.model.ActionsListModel;
import com.team.teamDoMobileApp.model.AuthenticationOutModel;
import com.team.teamDoMobileApp.model.ExternalInfoModel;
import com.team.teamDoMobileApp.model.FileInfoRequestModel;
import com.team.teamDoMobileApp.model.FileModel;
import com.team.teamDoMobileApp.model.FileStorageModel;
import com.team.teamDoMobileApp.model.FileStorageRequestModel;
import com.team.teamDoMobileApp.model.ListModel;
import com.team.teamDoMobileApp.model.ListResponseTaskModel;
import com.team.teamDoMobileApp.model.LoginModel;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.ProjectsWithCompaniesModel;
import com.team.teamDoMobileApp.model.RealtimeRequestModel;
import com.team.teamDoMobileApp.model.SettingsModel;
import com.team.teamDoMobileApp.model.SignUpCompanyInfoModel;
import com.team.teamDoMobileApp.model.SignUpModel;
import com.team.teamDoMobileApp.model.SocialSignUpModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.TaskRequestModel;
import com.team.teamDoMobileApp.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import rx.Observable;

public class RestRepository implements Repository {

    /**
     * Retrofit proxy created once in the constructor. Every Repository method goes through it.
     */
    private TeamDoApi teamDoApi;

    /**
     * No ErrorHandler is set, so Retrofit 1's default hands failures to subscribers as the
     * RetrofitError itself. LogLevel.NONE keeps requests and responses out of the log.
     */
    @Inject
    public RestRepository() {
        teamDoApi = new RestAdapter.Builder()
                .setEndpoint(new ApiEndPoint())
                .setClient(new OkClient(getClient()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build()
                .create(TeamDoApi.class);
    }

    /**
     * Gives each repository a fresh client with five-minute connect and read limits.
     * HeaderInterceptor goes in the application interceptor list, so it runs for every request
     * this client sends.
     */
    private OkHttpClient getClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(5, TimeUnit.MINUTES);
        okHttpClient.interceptors().add(new HeaderInterceptor());
        return okHttpClient;
    }

    /**
     * Only the model is forwarded; the three authentication calls take no token or guid.
     */
    @Override
    public Observable<AuthenticationOutModel> login(LoginModel loginModel) {
        return teamDoApi.login(loginModel);
    }

    @Override
    public Observable<AuthenticationOutModel> signUp(SignUpModel signUpModel) {
        return teamDoApi.signUp(signUpModel);
    }

    /**
     * Forwards the SocialSignUpModel as the only argument, as signUp does.
     */
    @Override
    public Observable<AuthenticationOutModel> signUpSocial(SocialSignUpModel signUpModel) {
        return teamDoApi. signUpSocial(signUpModel);
    }

    /**
     * Passes guid second, after the token, the slot the other methods give to cguid.
     */
    @Override
    public Observable<Boolean> setSignUpCompanyInfo(String authenticationToken, String guid, SignUpCompanyInfoModel signUpCompanyInfoModel) {
        return teamDoApi.setSignUpCompanyInfo(authenticationToken, guid, signUpCompanyInfoModel);
    }

    /**
     * Returns TeamDoApi's Observable directly; no copy of the emitted ArrayList is made here.
     */
    @Override
    public Observable<ArrayList<UserModel>> getUsers(String authenticationToken, String guid) {
        return teamDoApi.getUsers(authenticationToken, guid);
    }

    @Override
    public Observable<List<ProjectModel>> getProjects(String authenticationToken, String guid) {
        return teamDoApi.getProjects(authenticationToken, guid);
    }
    /**
     * Forwards all nineteen arguments by position. Sixteen adjacent ones are Integer or Boolean,
     * so a reordering here or in TeamDoApi would still compile and would send values under the
     * wrong names.
     */
    @Override
    public Observable<ListResponseTaskModel> getTasks(String authenticationToken,
                                                      String cguid,
                                                      Integer projectId,
                                                      Integer ownerId,
                                                      Integer creatorId,
                                                      Integer priorityId,
                                                      Integer statusId,
                                                      Boolean addCustomFields,
                                                      Integer assignToMe,
                                                      Integer showCompleted,
                                                      Integer managerInvolvedOnly,
                                                      Integer dueSoon,
                                                      Boolean isArchive,
                                                      Integer listId,
                                                      Integer curPage,
                                                      Integer rowsInPage,
                                                      Integer sort1,
                                                      Integer sort2,
                                                      String searchText) {

        return teamDoApi.getTasks(authenticationToken,
                cguid,
                projectId,
                ownerId,
                creatorId,
                priorityId,
                statusId,
                addCustomFields,
                assignToMe,
                showCompleted,
                managerInvolvedOnly,
                dueSoon,
                isArchive,
                listId,
                curPage,
                rowsInPage,
                sort1,
                sort2,
                searchText);
    }

    /**
     * Same argument order as the Repository method. projectId comes first after cguid, as in
     * getTasks.
     */
    @Override
    public Observable<ListResponseTaskModel> getFavoritesTasks(String authenticationToken,
                                                               String cguid,
                                                               Integer projectId,
                                                               Boolean addCustomFields,
                                                               Integer favorites,
                                                               Integer curPage,
                                                               Integer rowsInPage) {
        // curPage and rowsInPage are forwarded last, the same two trailing slots getDueSoonTasks
        // uses.
        return teamDoApi.getFavoritesTasks(authenticationToken,
                cguid,
                projectId,
                addCustomFields,
                favorites,
                curPage,
                rowsInPage);
    }

    @Override
    public Observable<ListResponseTaskModel> getDueSoonTasks(String authenticationToken,
                                                             String cguid,
                                                             Integer projectId,
                                                             Boolean addCustomFields,
                                                             Integer dueSoon,
                                                             Integer curPage,
                                                             Integer rowsInPage) {
        // dueSoon is forwarded as the Integer it arrives as, in the fifth slot after
        // addCustomFields.
        return teamDoApi.getDueSoonTasks(authenticationToken,
                cguid,
                projectId,
                addCustomFields,
                dueSoon,
                curPage,
                rowsInPage);
    }

    /**
     * versionToken and isMobile are forwarded untouched; a null isMobile is not replaced by a
     * default here.
     */
    @Override
    public Observable<SettingsModel> getSettings(String authenticationToken, String cguid, String versionToken, Boolean isMobile) {
        return teamDoApi.getSettings(authenticationToken, cguid, versionToken, isMobile);
    }

    @Override
    public Observable<ExternalInfoModel> getExternalInfo(String authenticationToken, String cguid) {
        return teamDoApi.getExternalInfo(authenticationToken, cguid);
    }

    /**
     * A null addItems is passed on as null, not turned into false.
     */
    @Override
    public Observable<ArrayList<ListModel>> getLists(String authenticationToken, String cguid, Boolean addItems) {
        return teamDoApi.getLists(authenticationToken, cguid, addItems);
    }

    /**
     * No range check is made on favoriteValue here; the given Integer goes straight to TeamDoApi.
     */
    @Override
    public Observable<Boolean> setFavorite(String authenticationToken, String cguid, Integer taskId, Integer favoriteValue) {
        return teamDoApi.setFavorite(authenticationToken, cguid, taskId, favoriteValue);
    }

    /**
     * The order is commentType, projectId, itemId, then the two paging values. All five are
     * Integer, so keep this order aligned with TeamDoApi.getTaskDetails.
     */
    @Override
    public Observable<ActionsListModel> getTaskDetails(String authenticationToken, String cguid, Integer commentType, Integer projectId, Integer itemId, Integer curPage, Integer rowsInPage) {
        return teamDoApi.getTaskDetails(authenticationToken, cguid, commentType, projectId, itemId, curPage, rowsInPage);
    }

    @Override
    public Observable<TaskModel> getTask(String authenticationToken, String cguid, Integer taskId) {
        return teamDoApi.getTask(authenticationToken, cguid, taskId);
    }

    @Override
    public Observable<ProjectsWithCompaniesModel> getCompanies(String authenticationToken, String cguid) {
        return teamDoApi.getCompanies(authenticationToken, cguid);
    }

    /**
     * The emitted FileStorageModel is the one AmazonRestRepository.uploadFile later expands into
     * form parts.
     */
    @Override
    public Observable<FileStorageModel> createFileStorage(String authenticationToken, String cguid, FileStorageRequestModel fileStorageRequestModel) {
        return teamDoApi.createFileStorage(authenticationToken, cguid, fileStorageRequestModel);
    }

    @Override
    public Observable<Boolean> sendFileInfo(String authenticationToken, String cguid, FileInfoRequestModel fileInfoRequestModel) {
        return teamDoApi.sendFileInfo(authenticationToken, cguid, fileInfoRequestModel);
    }

    /**
     * companyId may be null and is forwarded as is; the emitted String is not parsed here.
     */
    @Override
    public Observable<String> getChangeUserCompanyObservable(String authenticationToken,
                                                             String cguid,
                                                             Integer companyId) {
        return teamDoApi.getChangeUserCompanyObservable(authenticationToken, cguid, companyId);
    }

    /**
     * The whole FileModel is forwarded; TeamDoApi's declaration decides which of its fields reach
     * the request.
     */
    @Override
    public Observable<Boolean> deleteAttachedFile(String authenticationToken, String cguid, FileModel fileModel) {
        return teamDoApi.deleteAttachedFile(authenticationToken, cguid, fileModel);
    }

    /**
     * The three path values go before the body model, in the same order as Repository.updateTask.
     */
    @Override
    public Observable<TaskModel> updateTask(String authenticationToken,
                                            String cguid,
                                            Integer taskId,
                                            Integer itemPerCompanyId,
                                            Integer actionType,
                                            TaskModel taskModel) {
        // taskModel is handed on as the same object; no copy is made here.
        return teamDoApi.updateTask(authenticationToken,
                cguid,
                taskId,
                itemPerCompanyId,
                actionType,
                taskModel);
    }

    @Override
    public Observable<ProjectModel> getCreateNewProjectObservable(String authenticationToken, String cguid, ProjectModel projectModel) {
        // The same ProjectModel reference goes to TeamDoApi, and its ProjectModel result comes
        // back unchanged.
        return teamDoApi.getCreateNewProjectObservable(authenticationToken, cguid, projectModel);
    }

    @Override
    public Observable<TaskModel> createNewIssues(String authenticationToken, String cguid, TaskRequestModel taskRequestModel) {
        // Forwards the TaskRequestModel and returns the TaskModel Observable without mapping it.
        return teamDoApi.createNewIssues(authenticationToken, cguid, taskRequestModel);
    }

    /**
     * actionValue is forwarded as the Integer it arrives as. No Boolean conversion happens here.
     */
    @Override
    public Observable<Boolean> archiveStatusTask(String authenticationToken, String cguid, Integer taskId, Integer itemPerCompanyId, Integer actionValue) {
        return teamDoApi.archiveStatusTask(authenticationToken, cguid, taskId, itemPerCompanyId, actionValue);
    }

    @Override
    public Observable<LinkedTreeMap<String, Integer>> getRealtimeRegistreObservable(String authenticationToken, String cguid, RealtimeRequestModel realtimeRequestModel) {
        // Forwards to TeamDoApi.getRealtimeRegisterObservable, whose name differs from the
        // Repository method's. The emitted map is passed on unconverted.
        return teamDoApi.getRealtimeRegisterObservable(authenticationToken, cguid, realtimeRequestModel);
    }

}
