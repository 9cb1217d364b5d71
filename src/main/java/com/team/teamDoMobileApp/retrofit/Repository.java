/*
 * Declares the calls the app makes to its main API, each returning an RxJava Observable.
 * RestRepository implements it by forwarding each argument list, in the same order, to TeamDoApi.
 * Apart from login, signUp and signUpSocial, each method takes an authentication token and a
 * company guid (named guid or cguid) as its first two arguments. With RestRepository's Retrofit 1
 * client, calling a method sends nothing; the request runs when the Observable is subscribed, once
 * per subscription.
 */
package com.team.teamDoMobileApp.retrofit;

import com.google.gson.internal.LinkedTreeMap;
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

import rx.Observable;

public interface Repository {

    /**
     * Sends the LoginModel and emits an AuthenticationOutModel. This and the two sign-up calls are
     * the only methods here with no token argument.
     */
    Observable<AuthenticationOutModel> login(LoginModel loginModel);

    /**
     * Registers an account from a SignUpModel and emits the same AuthenticationOutModel type as
     * login.
     */
    Observable<AuthenticationOutModel> signUp(SignUpModel signUpModel);

    /**
     * Social counterpart of signUp: takes a SocialSignUpModel and also emits an
     * AuthenticationOutModel.
     */
    Observable<AuthenticationOutModel> signUpSocial(SocialSignUpModel signUpModel);

    /**
     * Sends company details for a new account. The Observable emits the response body read as a
     * Boolean.
     */
    Observable<Boolean> setSignUpCompanyInfo(String authenticationToken,
                                             String guid,
                                             SignUpCompanyInfoModel signUpCompanyInfoModel);

    /**
     * Emits the users as an ArrayList, while getProjects declares a plain List.
     */
    Observable<ArrayList<UserModel>> getUsers(String authenticationToken,
                                              String guid);

    /**
     * Emits the project list for this token and guid as a List of ProjectModel.
     */
    Observable<List<ProjectModel>> getProjects(String authenticationToken,
                                              String guid);

    /**
     * Takes nineteen positional arguments, sixteen of them Integer or Boolean in a row. A swapped
     * pair such as sort1 and sort2, or curPage and rowsInPage, still compiles, so keep the order
     * identical here, in RestRepository and in TeamDoApi. Every argument is a reference type, so
     * null can be passed. What null turns into on the wire depends on TeamDoApi's annotations.
     */
    Observable<ListResponseTaskModel> getTasks(String authenticationToken,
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
                                                String searchText);

    /**
     * Shares its parameter list with getDueSoonTasks, where dueSoon takes the place of
     * favorites.
     */
    Observable<ListResponseTaskModel> getFavoritesTasks(String authenticationToken,
                                            String cguid,
                                            Integer projectId,
                                            Boolean addCustomFields,
                                            Integer favorites,
                                            Integer curPage,
                                            Integer rowsInPage);

    /**
     * Paged like getFavoritesTasks: curPage and rowsInPage come last, after the dueSoon value.
     */
    Observable<ListResponseTaskModel> getDueSoonTasks(String authenticationToken,
                                               String cguid,
                                               Integer projectId,
                                               Boolean addCustomFields,
                                               Integer dueSoon,
                                               Integer curPage,
                                               Integer rowsInPage);

    /**
     * versionToken is a String path value, while getChangeUserCompanyObservable takes its
     * company id as Integer.
     */
    Observable<SettingsModel> getSettings(String authenticationToken,
                                             String cguid,
                                             String versionToken,
                                             Boolean isMobile);

    /**
     * Emits an ExternalInfoModel and takes no input besides the token and cguid.
     */
    Observable<ExternalInfoModel> getExternalInfo(String authenticationToken,
                                             String cguid);

    /**
     * addItems is a Boolean that asks for each list's items as well. It is boxed and may be
     * null.
     */
    Observable<ArrayList<ListModel>> getLists(String authenticationToken,
                                              String cguid,
                                              Boolean addItems);

    /**
     * favoriteValue is an Integer, not a Boolean, so the caller supplies the numeric value itself.
     * The result is read as a Boolean.
     */
    Observable<Boolean> setFavorite(String authenticationToken,
                                              String cguid,
                                              Integer taskId,
                                              Integer favoriteValue);

    /**
     * curPage and rowsInPage page the actions of the item itemId. commentType and projectId are
     * plain Integers with no enum behind them.
     */
    Observable<ActionsListModel> getTaskDetails(String authenticationToken,
                                                String cguid,
                                                Integer commentType,
                                                Integer projectId,
                                                Integer itemId,
                                                Integer curPage,
                                                Integer rowsInPage);

    /**
     * Fetches a single TaskModel by taskId, with no paging arguments.
     */
    Observable<TaskModel> getTask(String authenticationToken,
                           String cguid,
                           Integer taskId);

    /**
     * Despite its name, it emits a ProjectsWithCompaniesModel, not a list of companies.
     */
    Observable<ProjectsWithCompaniesModel> getCompanies(String authenticationToken,
                                          String cguid);

    /**
     * Emits a FileStorageModel. AmazonRestRepository.uploadFile sends that type's acl, key,
     * policy, signature and other fields as form parts.
     */
    Observable<FileStorageModel> createFileStorage(String authenticationToken,
                                                   String cguid,
                                                   FileStorageRequestModel fileStorageRequestModel);

    /**
     * Posts file details as a FileInfoRequestModel. The response body is read as a Boolean.
     */
    Observable<Boolean> sendFileInfo(String authenticationToken,
                                                   String cguid,
                                                   FileInfoRequestModel fileInfoRequestModel);

    /**
     * The only call here that emits a raw String. companyId is boxed, so null can reach the
     * request.
     */
    Observable<String> getChangeUserCompanyObservable(String authenticationToken,
                                                      String cguid,
                                                      Integer companyId);

    /**
     * Identifies the file by a whole FileModel rather than by an id.
     */
    Observable<Boolean> deleteAttachedFile(String authenticationToken,
                                                 String cguid,
                                                 FileModel fileModel);

    /**
     * taskId, itemPerCompanyId and actionType are passed separately from taskModel. The result is
     * a TaskModel, not a Boolean.
     */
    Observable<TaskModel> updateTask(String authenticationToken,
                                     String cguid,
                                     Integer taskId,
                                     Integer itemPerCompanyId,
                                     Integer actionType,
                                     TaskModel taskModel);

    /**
     * Takes a ProjectModel as input and emits a ProjectModel as its result.
     */
    Observable<ProjectModel> getCreateNewProjectObservable(String authenticationToken,
                                                           String cguid,
                                                           ProjectModel projectModel);

    /**
     * Takes a TaskRequestModel but emits a TaskModel, whereas updateTask takes a TaskModel as its
     * body.
     */
    Observable<TaskModel> createNewIssues(String authenticationToken,
                                          String cguid,
                                          TaskRequestModel taskRequestModel);

    /**
     * actionValue is an Integer flag, while getTasks takes isArchive as a Boolean.
     */
    Observable<Boolean> archiveStatusTask(String authenticationToken,
                                          String cguid,
                                          Integer taskId,
                                          Integer itemPerCompanyId,
                                          Integer actionValue);

    /**
     * Emits Gson's LinkedTreeMap with String keys and Integer values instead of a model class.
     * RestRepository forwards this call to TeamDoApi.getRealtimeRegisterObservable.
     */
    Observable<LinkedTreeMap<String, Integer>> getRealtimeRegistreObservable(String authenticationToken,
                                     String cguid,
                                     RealtimeRequestModel realtimeRequestModel);
}
