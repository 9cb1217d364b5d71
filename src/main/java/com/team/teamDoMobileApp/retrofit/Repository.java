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

/**
 * Every call except the three sign-in calls takes the auth token first and the company guid
 * second, both as plain Strings. Swapping them still compiles.
 */
public interface Repository {

    /**
     * login, signUp and signUpSocial take no token or guid. They return an AuthenticationOutModel
     * instead.
     */
    Observable<AuthenticationOutModel> login(LoginModel loginModel);

    Observable<AuthenticationOutModel> signUp(SignUpModel signUpModel);

    Observable<AuthenticationOutModel> signUpSocial(SocialSignUpModel signUpModel);

    /**
     * Returns only a Boolean result. The company info goes in the request model.
     */
    Observable<Boolean> setSignUpCompanyInfo(String authenticationToken,
                                             String guid,
                                             SignUpCompanyInfoModel signUpCompanyInfoModel);

    Observable<ArrayList<UserModel>> getUsers(String authenticationToken,
                                              String guid);

    Observable<List<ProjectModel>> getProjects(String authenticationToken,
                                              String guid);

    /**
     * Seventeen filter and paging arguments follow the token and guid. All are boxed, so each may
     * be null. Sixteen of them are Integer or Boolean, so passing two out of order still compiles.
     */
    Observable<ListResponseTaskModel> getTasks(String authenticationToken,
                                                String cguid,
                                                Integer projectId,
                                                Integer companyId,
                                                Integer userId,
                                                Integer pageIndex,
                                                Integer pageSize,
                                                Boolean includeArchived,
                                                Integer statusId,
                                                Integer priorityId,
                                                Integer assigneeId,
                                                Integer creatorId,
                                                Boolean includeSubtasks,
                                                Integer sortField,
                                                Integer sortOrder,
                                                Integer dueDateFrom,
                                                Integer dueDateTo,
                                                Integer listId,
                                                String searchText);

    /**
     * Shares its parameter list with getDueSoonTasks. Here projectId comes last, whereas in
     * getTasks it comes first after cguid.
     */
    Observable<ListResponseTaskModel> getFavoritesTasks(String authenticationToken,
                                            String cguid,
                                            Integer userId,
                                            Boolean includeSubTasks,
                                            Integer sortField,
                                            Integer sortOrder,
                                            Integer projectId);

    Observable<ListResponseTaskModel> getDueSoonTasks(String authenticationToken,
                                               String cguid,
                                               Integer userId,
                                               Boolean includeSubTasks,
                                               Integer sortField,
                                               Integer sortOrder,
                                               Integer projectId);

    /**
     * activeCompanyId is a String here, while getTasks and getChangeUserCompanyObservable take
     * company ids as Integer.
     */
    Observable<SettingsModel> getSettings(String authenticationToken,
                                             String cguid,
                                             String activeCompanyId,
                                             Boolean userRealtimeNotificationsEnabled);

    Observable<ExternalInfoModel> getExternalInfo(String authenticationToken,
                                             String cguid);

    /**
     * portfolioLists is a Boolean that selects which lists are returned. It is boxed and may be
     * null.
     */
    Observable<ArrayList<ListModel>> getLists(String authenticationToken,
                                              String cguid,
                                              Boolean portfolioLists);

    Observable<Boolean> setFavorite(String authenticationToken,
                                              String cguid,
                                              Integer taskId,
                                              Integer projectId);

    /**
     * pageIndex and pageSize page the task's actions. The two file-type arguments are plain
     * Integers with no enum behind them.
     */
    Observable<ActionsListModel> getTaskDetails(String authenticationToken,
                                                String cguid,
                                                Integer taskId,
                                                Integer pageIndex,
                                                Integer pageSize,
                                                Integer attachedFilesType,
                                                Integer subFilesType);

    Observable<TaskModel> getTask(String authenticationToken,
                           String cguid,
                           Integer taskId);

    Observable<ProjectsWithCompaniesModel> getCompanies(String authenticationToken,
                                          String cguid);

    Observable<FileStorageModel> createFileStorage(String authenticationToken,
                                                   String cguid,
                                                   FileStorageRequestModel fileStorageRequestModel);

    Observable<Boolean> sendFileInfo(String authenticationToken,
                                                   String cguid,
                                                   FileInfoRequestModel fileInfoRequestModel);

    /**
     * Unlike the other write calls, this returns the server result as a String rather than a
     * Boolean.
     */
    Observable<String> getChangeUserCompanyObservable(String authenticationToken,
                                                      String cguid,
                                                      Integer companyId);

    /**
     * Sends the whole FileModel rather than an id.
     */
    Observable<Boolean> deleteAttachedFile(String authenticationToken,
                                                 String cguid,
                                                 FileModel fileModel);

    /**
     * taskId, listId and portFolioId are passed separately from taskModel. The result is a
     * TaskModel, not a Boolean.
     */
    Observable<TaskModel> updateTask(String authenticationToken,
                                     String cguid,
                                     Integer taskId,
                                     Integer listId,
                                     Integer portFolioId,
                                     TaskModel taskModel);

    Observable<ProjectModel> getCreateNewProjectObservable(String authenticationToken,
                                                           String cguid,
                                                           ProjectModel projectModel);

    Observable<TaskModel> createNewIssues(String authenticationToken,
                                          String cguid,
                                          TaskRequestModel taskRequestModel);

    /**
     * isArchived is an Integer flag, while getTasks takes includeArchived as a Boolean.
     */
    Observable<Boolean> archiveStatusTask(String authenticationToken,
                                          String cguid,
                                          Integer taskId,
                                          Integer portFolioId,
                                          Integer isArchived);

    /**
     * The result is an untyped Gson map from String to Integer rather than a model class. Callers
     * must know its keys.
     */
    Observable<LinkedTreeMap<String, Integer>> getRealtimeRegistreObservable(String authenticationToken,
                                     String cguid,
                                     RealtimeRequestModel realtimeRequestModel);
}
