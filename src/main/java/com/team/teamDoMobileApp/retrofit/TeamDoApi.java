/*
 * Declares the REST endpoints that Retrofit 1 turns into HTTP calls, each returning an RxJava
 * Observable, so a request runs only when the Observable is subscribed. The three sign-in calls
 * send no headers. Every other method sends the caller's ticket and company id as the authticket
 * and cguid headers. Several methods share one URL and differ only in the query parameters they
 * declare. Retrofit 1 leaves out a query parameter whose argument is null, so callers pick filters
 * by passing null for the ones they skip.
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

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Each method maps one endpoint; the path strings are relative to the base URL the RestAdapter is
 * built with.
 */
public interface TeamDoApi {
    //v1

    @POST("/v1/users/GetAuthTicket")
    Observable<AuthenticationOutModel> login(@Body LoginModel loginModel);

    @POST("/v1/users/GetAuthTicketSocial")
    Observable<AuthenticationOutModel> signUpSocial(@Body SocialSignUpModel socialSignUpModel);

    @POST("/v1/users/Signup")
    Observable<AuthenticationOutModel> signUp(@Body SignUpModel signUpModel);

    /**
     * Sends the company details as the JSON body and returns only a success flag.
     */
    @POST("/v1/users/SignupCompanyInfo")
    Observable<Boolean> setSignUpCompanyInfo(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                             @Body SignUpCompanyInfoModel signUpCompanyInfoModel);

    /**
     * The version token is placed in the path, while isMobile goes in the query string.
     */
    @GET("/v1/settings/{versionToken}")
    Observable<SettingsModel> getSettings(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                          @Path("versionToken") String versionToken, @Query("isMobile") Boolean isMobile);

    @GET("/v1/settings/externalinfo")
    Observable<ExternalInfoModel> getExternalInfo(@Header("authticket") String authTicket, @Header("cguid") String cId);

    /**
     * A bare Integer body is serialized by Gson as a plain JSON number, not as an object.
     */
    @POST("/v1/companies/ChangeUserCompany")
    Observable<String> getChangeUserCompanyObservable(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                                      @Body Integer userCompanyId);

    @GET("/v1/companies")
    Observable<ProjectsWithCompaniesModel> getCompanies(@Header("authticket") String authTicket, @Header("cguid") String cId);

    @GET("/v1/projects")
    Observable<List<ProjectModel>> getProjects(@Header("authticket") String authTicket, @Header("cguid") String cId);

    @POST("/v1/projects")
    Observable<ProjectModel> getCreateNewProjectObservable(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                                           @Body ProjectModel newProject);

    /**
     * The response is read as a Gson LinkedTreeMap of string keys to integers rather than as a
     * model class.
     */
    @POST("/v1/realtime/register")
    Observable<LinkedTreeMap<String, Integer>> getRealtimeRegisterObservable(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                                                             @Body RealtimeRequestModel realtimeRequest);

    @GET("/v1/users")
    Observable<ArrayList<UserModel>> getUsers(@Header("authticket") String authTicket, @Header("cguid") String cId);

    /**
     * addItems is sent as a query flag; with null it is left out of the URL.
     */
    @GET("/v1/Lists")
    Observable<ArrayList<ListModel>> getLists(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                              @Query("addItems") Boolean addItems);

    /**
     * Any argument passed as null is dropped from the query, so one call can filter on any subset
     * of these fields; curPage and rowsInPage select the page.
     */
    @GET("/v1/issues")
    Observable<ListResponseTaskModel> getTasks(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Query("projectId") Integer projectId, @Query("ownerId") Integer ownerId
            , @Query("creatorId") Integer creatorId, @Query("priorityId") Integer priorityId
            , @Query("statusId") Integer statusId, @Query("addCustomFields") Boolean addCustomFields
            , @Query("assignToMe") Integer assignToMe, @Query("showCompleted") Integer showCompleted
            , @Query("managerInvolvedOnly") Integer managerInvolvedOnly, @Query("dueSoon") Integer dueSoon
            , @Query("isArchive") Boolean isArchive, @Query("listId") Integer listId
            , @Query("curPage") Integer curPage, @Query("rowsInPage") Integer rowsInPage
            , @Query("sort1") Integer sort1, @Query("sort2") Integer sort2, @Query("searchTxt") String searchText);

    /**
     * Uses the same /v1/issues endpoint as getTasks but exposes only the favorites filter and
     * paging.
     */
    @GET("/v1/issues")
    Observable<ListResponseTaskModel> getFavoritesTasks(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Query("projectId") Integer projectId, @Query("addCustomFields") Boolean addCustomFields
            , @Query("favorites") Integer favorites
            , @Query("curPage") Integer curPage, @Query("rowsInPage") Integer rowsInPage);

    /**
     * Also uses /v1/issues, with the dueSoon filter in place of favorites.
     */
    @GET("/v1/issues")
    Observable<ListResponseTaskModel> getDueSoonTasks(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Query("projectId") Integer projectId, @Query("addCustomFields") Boolean addCustomFields
            , @Query("dueSoon") Integer dueSoon
            , @Query("curPage") Integer curPage, @Query("rowsInPage") Integer rowsInPage);

    /**
     * The action type travels in the path next to both task ids, and the full TaskModel is the
     * body.
     */
    @PUT("/v1/issues/{id}/{idPerCompany}/{actionType}")
    Observable<TaskModel> updateTask(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Path("id") Integer id, @Path("idPerCompany") Integer itemPerCompanyId
            , @Path("actionType") Integer actionType, @Body TaskModel taskModel);

    @POST("/v1/issues")
    Observable<TaskModel> createNewIssues(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                          @Body TaskRequestModel newTaskModel);

    @GET("/v1/issues/{id}")
    Observable<TaskModel> getTask(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Path("id") Integer taskId);

    /**
     * The favorite value is a path segment, so it must be non-null for the URL to be built.
     */
    @POST("/v1/issues/{id}/Favorite/{value}")
    Observable<Boolean> setFavorite(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                    @Path("id") Integer taskId, @Path("value") Integer favoriteValue);

    /**
     * Needs both the task id and the per-company id, like updateTask.
     */
    @POST("/v1/issues/{id}/{idPerCompany}/StatusArchive/{value}")
    Observable<Boolean> archiveStatusTask(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                          @Path("id") Integer taskId, @Path("idPerCompany") Integer itemPerCompanyId,
                                          @Path("value") Integer actionValue);

    /**
     * File storage calls use the /w/v1 prefix instead of /v1 like the other endpoints.
     */
    @POST("/w/v1/Files/Documents")
    Observable<FileStorageModel> createFileStorage(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                                   @Body FileStorageRequestModel fileStorageRequest);

    /**
     * The path ends with a slash, and the file metadata goes in the JSON body.
     */
    @POST("/w/v1/Files/")
    Observable<Boolean> sendFileInfo(@Header("authticket") String authTicket, @Header("cguid") String cId,
                                     @Body FileInfoRequestModel fileInfoRequest);

    /**
     * The request method comes from the BODY_DELETE annotation rather than a Retrofit one, and the
     * FileModel is sent as the request body.
     */
    @BODY_DELETE("/v1/files")
    Observable<Boolean> deleteAttachedFile(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Body FileModel fileModel);

    /**
     * The commentType argument is sent under the query name itemType.
     */
    @GET("/v1/actions")
    Observable<ActionsListModel> getTaskDetails(@Header("authticket") String authTicket, @Header("cguid") String cId
            , @Query("itemType") Integer commentType, @Query("projectId") Integer projectId
            , @Query("itemId") Integer itemId, @Query("curPage") Integer curPage
            , @Query("rowsInPage") Integer rowsInPage);


}
