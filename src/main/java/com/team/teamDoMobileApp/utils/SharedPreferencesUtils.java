/*
 * Persists small pieces of app state in one private SharedPreferences file: the token and
 * authorization values, server base URL, sort and filter choices, current company and project,
 * task display options, file size limits and per-task last-view dates. Every accessor goes through
 * getPreferences, which opens the file once from the application object and caches it in a static
 * field. Writers put or remove keys on an editor and call commit, which writes synchronously
 * before returning. Readers supply a fallback such as "", -1, false or null for keys never
 * written. Objects and lists are stored as Gson JSON strings, and clearPreference removes a fixed
 * set of keys in a single commit.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;
import com.team.teamDoMobileApp.model.AuthenticationOutModel;
import com.team.teamDoMobileApp.model.FieldsInProjectsModel;
import com.team.teamDoMobileApp.model.FilterObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtils {

    /**
     * Cached handle shared by every static method; it stays null until the first call to
     * getPreferences.
     */
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getPreferences(){
        // Lazily opened so the application object is asked for the file only on first use; later
        // calls reuse the cached instance.
        if (sharedPreferences == null) {
            sharedPreferences = TeamDoApplication.get().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static final String TOKEN = "TOKEN";

    /**
     * commit blocks until the value is written and returns a success flag, which this method and
     * the other writers here ignore.
     */
    public static void saveToken(String token){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public static String getToken(){
        // Returns an empty string, not null, when no token has been saved.
        return getPreferences().getString(TOKEN, "");
    }


    public static final String ATTACHMENTS_EXPAND_ITEM_KEY = "ATTACHMENTS_EXPAND_ITEM_KEY";

    public static Boolean getAttachmentsExpandItemKey(){
        // Defaults to true, so attachments count as expanded until the user saves another choice.
        return getPreferences().getBoolean(ATTACHMENTS_EXPAND_ITEM_KEY, true);
    }

    public static void saveAttachmentsExpandItemKey(boolean isExpand){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(ATTACHMENTS_EXPAND_ITEM_KEY, isExpand);
        editor.commit();
    }


    /**
     * The single preferences file name used by getPreferences; changing it would leave values
     * saved under the old name unread.
     */
    public static final String APP_PREFERENCES = "mypreferences";
    public static final String API_BASE_URL = "API_BASE_URL";

    public static String getApiBaseUrl(String defaultUrl) {
        // The caller's defaultUrl is returned whenever no override has been saved or after
        // clearBaseURL has removed it.
        return getPreferences().getString(API_BASE_URL, defaultUrl);
    }

    public static void saveApiBaseUrl(String url){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(API_BASE_URL, url);
        editor.commit();
    }

    public static void clearBaseURL(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(API_BASE_URL);
        editor.commit();
    }

    //FOR SAVE AUTHORIZATION
    public static final String AUTHTICKET = "authticket";
    public static final String CGUID = "cguid";
    public static final String SHOULD_SEND_SIGN_UP_COMPANY_INFO_KEY = "SHOULD_SEND_SIGN_UP_COMPANY_INFO_KEY";

    /**
     * Generic reader for any string key, typically AUTHTICKET or CGUID; a missing key yields "".
     */
    public static String getAuthData(String key){
        return getPreferences().getString(key, "");
    }

    public static void saveAuthorizationData(AuthenticationOutModel authenticationOutModel){
        // Ticket and cguid are put on one editor and committed together, so both values land in
        // the same write.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(AUTHTICKET, authenticationOutModel.getAuthticket());
        editor.putString(CGUID, authenticationOutModel.getCguid());
        editor.commit();
    }

    public static void saveCGUID(String cguid){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CGUID, cguid);
        editor.commit();
    }

    public static void saveNeedToSendSignUpCompanyInfoFlag(){
        SharedPreferences.Editor editor = getPreferences().edit();
        // Only ever stores true; turning the flag off is done by removing the key, after which the
        // reader falls back to false.
        editor.putBoolean(SHOULD_SEND_SIGN_UP_COMPANY_INFO_KEY, true);
        editor.commit();
    }

    public static boolean isNeedToSendSignUpCompanyInfoToServer(){
        return getPreferences().getBoolean(SHOULD_SEND_SIGN_UP_COMPANY_INFO_KEY, false);
    }

    public static void clearNeedToSendSignUpCompanyInfoFlag(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(SHOULD_SEND_SIGN_UP_COMPANY_INFO_KEY);
        editor.commit();
    }

    public static void clearAuthorizationData(){
        // Removes only the ticket and cguid; TOKEN is stored under its own key and stays
        // untouched.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(AUTHTICKET);
        editor.remove(CGUID);
        editor.commit();
    }

    //FOR SORT
    public static final String SORT1 = "sort1";
    public static final String ASCENDING = "ascending";
    public static final String SORT_NAME = "sortname";

    public static void saveSortParameters(int sort1, boolean isAscending,
                                          String sortName) {
        // Column index, direction and name are written together in one commit.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(SORT1, sort1);
        editor.putBoolean(ASCENDING, isAscending);
        editor.putString(SORT_NAME, sortName);
        editor.commit();
    }

    public static Boolean getAscending() {
        return getPreferences().getBoolean(ASCENDING, false);
    }

    public static Integer getSort1() {
        // -1 means no sort column has been saved.
        return getPreferences().getInt(SORT1, -1);
    }

    public static String getNameSort() {
        return getPreferences().getString(SORT_NAME, "");
    }

    public static void clearSortParameters() {
        // Only the SORT1 key is removed, so getSort1 falls back to -1 while getAscending and
        // getNameSort still return the last saved values.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(SORT1);
        editor.commit();
    }

    //FILTER SECTION
    public static final String FILTER_PARAM = "filterparam";

    public static void saveFilterParameters(FilterObject filterObject){
        // The whole FilterObject is stored as a single JSON string under FILTER_PARAM.
        Gson gson = new Gson();
        String jsonFilterObject = gson.toJson(filterObject);

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(FILTER_PARAM, jsonFilterObject);
        editor.commit();
    }

    public static FilterObject getFilterParameters(){
        // When nothing has been saved the parser receives an empty string; what it returns in that
        // case is decided by CustomGsonParser.
        String jsonFilterObject = getPreferences().getString(FILTER_PARAM, "");
        return new CustomGsonParser(jsonFilterObject).getFilterObject();
    }

    public static void clearFilterParameters(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(FILTER_PARAM);
        editor.commit();
    }
    //END FILTER SECTION

    //PATH TO FILE FOLDER
    public static final String PATH_TO_FILE_FOLDER = "filefolder";

    public static void savePathToFileFolder(String path) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PATH_TO_FILE_FOLDER, path);
        editor.commit();
    }

    public static String getPathToFileFolder(){
        return getPreferences().getString(PATH_TO_FILE_FOLDER, "");
    }

    public static void clearPathToFileFolder() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(PATH_TO_FILE_FOLDER);
        editor.commit();
    }
    //END PATH TO FILE FOLDER

    //CURRENT COMPANY AND PROJECT IDs
    public static final String CURRENT_COMPANY_ID_KEY = "CURRENT_COMPANY_ID_KEY";
    public static final String CURRENT_PROJECT_ID_KEY = "CURRENT_PROJECT_ID_KEY";
    public static final String SETTINGS_DEFAULT_PROJECT_ID_KEY = "SETTINGS_DEFAULT_PROJECT_ID_KEY";

    public static void saveCurrentCompanyID(int currentCompanyID){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(CURRENT_COMPANY_ID_KEY, currentCompanyID);
        editor.commit();
    }

    public static void saveCurrentProjectID(int currentProjectID){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(CURRENT_PROJECT_ID_KEY, currentProjectID);
        editor.commit();
    }

    public static int getCurrentProjectID(){
        return getPreferences().getInt(CURRENT_PROJECT_ID_KEY, -1);
    }

    //SAVE DATA FOR ORDERED FIELDS
    public static final String ORDER_PARAM = "ORDER_PARAM";
    public static final String IS_ORDERED_CUSTOM_FIELDS = "IS_ORDERED_CUSTOM_FIELDS";

    public static void saveFieldsInProjects(List<FieldsInProjectsModel> listFields){
        Gson gson = new Gson();
        // The list is serialized as one JSON array string under ORDER_PARAM.
        String jsonTasksColumns = gson.toJson(listFields);

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(ORDER_PARAM, jsonTasksColumns);
        editor.commit();
    }

    public static List<FieldsInProjectsModel> getFieldsInProjects(){
        String jsonFilterObject = getPreferences().getString(ORDER_PARAM, "");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FieldsInProjectsModel objects instead of plain maps.
        Type listType = new TypeToken<ArrayList<FieldsInProjectsModel>>(){}.getType();
        return new CustomGsonParser().parseFromJson(jsonFilterObject, listType);
    }
    //END SAVE DATA FOR ORDERED FIELDS

    public static int getCurrentCompanyID(){
        return getPreferences().getInt(CURRENT_COMPANY_ID_KEY, -1);
    }

    /**
     * The company saved from the settings, for the SSO lookup; "" while none is saved (logout
     * clears it), and the lookup then goes by e-mail alone.
     */
    public static String getHomeCompanyId(){
        int companyId = getCurrentCompanyID();
        // For example a stored id of 42 gives "42", while a missing key reads as -1 and gives "".
        return companyId == -1 ? "" : String.valueOf(companyId);
    }

    //DUE SOON AND FAVORITES VALUES
    public static final String DUE_SOON_KEY = "DUE_SOON_KEY";
    public static final String FAVORITES_KEY = "FAVORITES_KEY";

    public static void saveDueSoonState(boolean isDueSoon){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(DUE_SOON_KEY, isDueSoon);
        editor.commit();
    }

    public static void saveFavoritesState(boolean isFavorites){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(FAVORITES_KEY, isFavorites);
        editor.commit();
    }

    public static Integer getDueSoonParameter(){
        // Yields the boxed value 1 when the flag is on and null when it is off or never saved,
        // rather than 0.
        boolean sendValue = getPreferences().getBoolean(DUE_SOON_KEY, false);
        if (sendValue) {
            return 1;
        } else {
            return null;
        }
    }

    public static Integer getFavoritesParameter(){
        // Same mapping as getDueSoonParameter: 1 when favorites is set, otherwise null.
        boolean sendValue = getPreferences().getBoolean(FAVORITES_KEY, false);
        if (sendValue) {
            return 1;
        } else {
            return null;
        }
    }

    //END DUE SOON AND FAVORITES KEY

    //TITLE FOR CURRENT PROJECT OR COMPANY
    public static final String CURRENT_TASK_PROJECT_TITLE_KEY = "CURRENT_TASK_PROJECT_TITLE_KEY";
    public static final String CURRENT_TASK_COMPANY_TITLE_KEY = "CURRENT_TASK_COMPANY_TITLE_KEY";

    public static void saveCurrentTaskProjectTitle(String title){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CURRENT_TASK_PROJECT_TITLE_KEY, title);
        editor.commit();
    }

    public static void saveCurrentTaskCompanyTitle(String title){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CURRENT_TASK_COMPANY_TITLE_KEY, title);
        editor.commit();
    }

    public static String getCurrentTaskTitle(){
        // A current project id of 0 selects the company title. Any other value selects the project
        // title, including -1 when no project id is saved. For example, id 0 returns the company
        // title and id 7 returns the project title. Either key that is missing yields null.
        return getCurrentProjectID() == 0 ? getPreferences().getString(CURRENT_TASK_COMPANY_TITLE_KEY, null) :
                getPreferences().getString(CURRENT_TASK_PROJECT_TITLE_KEY, null);
    }

    public static String getCurrentProjectTitle() {
        // Returns "" when the project id is 0, but null when the id is anything else and no
        // project title has been saved.
        return getCurrentProjectID() == 0 ?
                "" : getPreferences().getString(CURRENT_TASK_PROJECT_TITLE_KEY, null);
    }

    //END TITLE FOR CURRENT PROJECT OR COMPANY

    //MAX FILE SIZE

    public static final String MAX_FILE_SIZE_IMAGES_KEY = "MAX_FILE_SIZE_IMAGES_KEY";
    public static final String MAX_FILE_SIZE_VIDEOS_KEY = "MAX_FILE_SIZE_VIDEOS_KEY";
    public static final String MAX_FILE_SIZE_OTHER_KEY = "MAX_FILE_SIZE_OTHER_KEY";

    public static void saveMaxFileSize(Integer maxFileSizeImages, Integer maxFileSizeVideos, Integer maxFileSizeOthers){
        // Each Integer argument is unboxed for putInt, so passing null throws NullPointerException
        // before anything is committed.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(MAX_FILE_SIZE_IMAGES_KEY, maxFileSizeImages);
        editor.putInt(MAX_FILE_SIZE_VIDEOS_KEY, maxFileSizeVideos);
        editor.putInt(MAX_FILE_SIZE_OTHER_KEY, maxFileSizeOthers);
        editor.commit();
    }

    public static Integer getMaxFileSizeImages(){
        // -1 is the fallback for each of the three size limits when none has been saved.
        return getPreferences().getInt(MAX_FILE_SIZE_IMAGES_KEY, -1);
    }

    public static Integer getMaxFileSizeVideos(){
        return getPreferences().getInt(MAX_FILE_SIZE_VIDEOS_KEY, -1);
    }

    public static Integer getMaxFileSizeOther(){
        return getPreferences().getInt(MAX_FILE_SIZE_OTHER_KEY, -1);
    }

    //END MAX FILE SIZE

    //SHOW FIELD DETAILS ON TASKS VIEW
    public static final String SHOW_CUSTOM_FIELD_DETAILS_KEY = "SHOW_CUSTOM_FIELD_DETAILS_KEY";

    public static void saveShowCustomFieldDetails(boolean isShowDetails){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SHOW_CUSTOM_FIELD_DETAILS_KEY, isShowDetails);
        editor.commit();
    }

    public static boolean getIsShowCustomFieldDetails(){
        // Defaults to true, so custom field details show until the user turns them off.
        return getPreferences().getBoolean(SHOW_CUSTOM_FIELD_DETAILS_KEY, true);
    }
    //END SHOW FIELD DETAILS ON TASKS VIEW

    //TASK RIGHT SIDE SUBTITLE KEY

    public static final String TASK_RIGHT_SUBTITLE_KEY = "TASK_RIGHT_SUBTITLE_KEY";

    public static void saveTaskRightSubtitle(String valueForField){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(TASK_RIGHT_SUBTITLE_KEY, valueForField);
        editor.commit();
    }

    public static String getTaskRightSubtitle(){
        return getPreferences().getString(TASK_RIGHT_SUBTITLE_KEY, "");
    }

    //END TASK RIGHT SIDE SUBTITLE KEY

    //CHECK FOR PARSE REGISTER
    public static final String PARSE_PUSH_REGISTER_STATE_KEY = "PARSE_PUSH_REGISTER_STATE_KEY";

    public static void saveParseRegisterSatate(boolean isRegister){
        // Its reader, getParseRegisterState, falls back to false once clearPreference has removed
        // the key.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(PARSE_PUSH_REGISTER_STATE_KEY, isRegister);
        editor.commit();
    }

    //END CHECK FOR PARSE REGISTER

    //CHECK FOR IS_APP_BACKGROUND STATE
    public static final String IS_APP_BACKGROUND_KEY = "IS_APP_BACKGROUND_KEY";

    public static void saveIsAppBackgroundState(boolean isBackground){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(IS_APP_BACKGROUND_KEY, isBackground);
        editor.commit();
    }

    public static boolean getIsAppBackgroundState(){
        // Defaults to false when the state was never written.
        return getPreferences().getBoolean(IS_APP_BACKGROUND_KEY, false);
    }

    //END FOR IS_APP_BACKGROUND STATE

    //CUSTOM URL SCHEME DATA
    public static final String CUSTOM_URL_SCHEME_KEY = "CUSTOM_URL_SCHEME_KEY";

    public static void saveCustomURLSchemeData(String customURLSchemeData){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CUSTOM_URL_SCHEME_KEY, customURLSchemeData);
        editor.commit();
    }

    public static String getCustomURLSchemeData(){
        // Returns null rather than "" when no scheme data is stored or after it has been cleared.
        return getPreferences().getString(CUSTOM_URL_SCHEME_KEY, null);
    }

    public static void clearCustomURLSchemeData(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(CUSTOM_URL_SCHEME_KEY);
        editor.commit();
    }
    //END CUSTOM URL SCHEME DATA

    public static boolean getParseRegisterState(){
        return getPreferences().getBoolean(PARSE_PUSH_REGISTER_STATE_KEY, false);
    }

    //NEW TASK ID KEY
    public static final String NEW_TASK_ID_KEY = "NEW_TASK_ID_KEY";

    public static void saveNewTaskId(int newTaskId){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(NEW_TASK_ID_KEY, newTaskId);
        editor.commit();
    }

    public static int getNewTaskId(){
        // -1 means no new task id is pending; clearNewTaskId removes the key so the reader returns
        // -1 again.
        return getPreferences().getInt(NEW_TASK_ID_KEY, -1);
    }

    public static void clearNewTaskId(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(NEW_TASK_ID_KEY);
        editor.commit();
    }

    //END NEW TASK ID KEY

    //TASKS LAST VIEW DATES

    public static final String TASK_LAST_VIEW_DATE_KEY = "TASK_LAST_VIEW_DATE_KEY";

    public static void saveTaskLastViewDate(String lastViewDate, Integer taskID){
        // All tasks share one JSON object keyed by task id string, so each save reads the whole
        // map, changes one entry and rewrites it. For example, {"5":"a"} followed by saving "b"
        // for task 7 becomes {"5":"a","7":"b"}. A null taskID is stored under the key "null".
        Gson gson = new Gson();

        LinkedTreeMap<String, String> dictionary = lastViewDateTreeMap();
        dictionary.put(String.valueOf(taskID), lastViewDate);

        String taskDictToJson = gson.toJson(dictionary);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(TASK_LAST_VIEW_DATE_KEY, taskDictToJson);
        editor.commit();
    }

    private static LinkedTreeMap<String, String> lastViewDateTreeMap() {
        Gson gson = new Gson();
        // Starts as an empty map, so a missing preference gives an empty dictionary rather than
        // null.
        LinkedTreeMap gotDictionary = new LinkedTreeMap<String, String>();

        String dictString = lastViewDateTreeMapString();

        if (dictString != null) {
            try {
                // Parsed as a raw LinkedTreeMap, so values come back as whatever JSON types were
                // stored; this code only ever writes strings.
                gotDictionary = gson.fromJson(dictString, LinkedTreeMap.class);
            } catch (JsonSyntaxException ex) {
                // Unparseable stored JSON is replaced with an empty map, and the next
                // saveTaskLastViewDate then overwrites the stored string with only the new entry.
                gotDictionary = new LinkedTreeMap<String, String>();
            }
        }

        return gotDictionary;
    }

    private static String lastViewDateTreeMapString(){
        return getPreferences().getString(TASK_LAST_VIEW_DATE_KEY, null);
    }

    public static String getTaskLastViewDate(Integer taskID){
        // Returns null when the task has no recorded date.
        return lastViewDateTreeMap().get(String.valueOf(taskID));
    }

    //End

    public static void saveSettingsDefaultProjectID(Integer defaultProjectID){
        SharedPreferences.Editor editor = getPreferences().edit();
        // The Integer is unboxed for putInt, so a null argument throws NullPointerException.
        editor.putInt(SETTINGS_DEFAULT_PROJECT_ID_KEY, defaultProjectID);
        editor.commit();
    }

    public static int getDefaultProjectId(){
        // -1 means no default project has been chosen in the settings.
        return getPreferences().getInt(SETTINGS_DEFAULT_PROJECT_ID_KEY, -1);
    }

    //Filter: Assign To Me

    public static final String FILTER_ASSIGN_TO_ME_UNCHECKED_KEY = "FILTER_ASSIGN_TO_ME_UNCHECKED_KEY";

    public static void saveFilterAssignToMeUncheckedState(boolean isUnchecked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(FILTER_ASSIGN_TO_ME_UNCHECKED_KEY, isUnchecked);
        editor.commit();
    }

    public static boolean getIsUncheckedFilterAssignToMe(){
        // Stores whether the Assign To Me filter is unchecked, so the false default reads as
        // checked.
        return getPreferences().getBoolean(FILTER_ASSIGN_TO_ME_UNCHECKED_KEY, false);
    }

    //End

    //Filter: Involved Only

    public static final String FILTER_INVOLVED_ONLY_UNCHECKED_KEY = "FILTER_INVOLVED_ONLY_UNCHECKED_KEY";

    public static boolean getIsUncheckedFilterInvolvedOnly() {
        // Defaults to false; clearPreference removes this key along with the Assign To Me one.
        return getPreferences().getBoolean(FILTER_INVOLVED_ONLY_UNCHECKED_KEY, false);
    }

    //End

    public static final String IS_USER_LOGIN = "IS_USER_LOGIN";

    public static void saveIsUserLoginState(boolean isUserLogin) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(IS_USER_LOGIN, isUserLogin);
        editor.commit();
    }

    public static boolean getIsUserLogin() {
        // Defaults to false, so a fresh install or a cleared preference reads as not logged in.
        return getPreferences().getBoolean(IS_USER_LOGIN, false);
    }

    public static void clearPreference() {
        // All removals share one commit. TOKEN, API_BASE_URL, AUTHTICKET, CGUID, sort, filter,
        // file folder, field order, file size limits, custom URL scheme, new task id, app
        // background and attachments keys are not in this set and survive. Because the company id
        // is removed, getHomeCompanyId returns "" afterwards.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(CURRENT_PROJECT_ID_KEY);
        editor.remove(CURRENT_COMPANY_ID_KEY);
        editor.remove(DUE_SOON_KEY);
        editor.remove(FAVORITES_KEY);
        editor.remove(CURRENT_TASK_PROJECT_TITLE_KEY);
        editor.remove(CURRENT_TASK_COMPANY_TITLE_KEY);
        editor.remove(SHOW_CUSTOM_FIELD_DETAILS_KEY);
        editor.remove(TASK_RIGHT_SUBTITLE_KEY);
        editor.remove(PARSE_PUSH_REGISTER_STATE_KEY);
        editor.remove(TASK_LAST_VIEW_DATE_KEY);
        editor.remove(SETTINGS_DEFAULT_PROJECT_ID_KEY);
        editor.remove(FILTER_INVOLVED_ONLY_UNCHECKED_KEY);
        editor.remove(FILTER_ASSIGN_TO_ME_UNCHECKED_KEY);
        editor.remove(IS_USER_LOGIN);
        editor.remove(SHOULD_SEND_SIGN_UP_COMPANY_INFO_KEY);
        editor.commit();
    }
}
