/*
 * Gathers small helpers for pixel conversion, screen size, email checks, in-place alphabetical
 * sorting and custom-field filtering. getFilterByFieldsInProjects reads the stored per-project
 * field settings from SharedPreferencesUtils. It returns the custom fields in the order the
 * project lists them and sets each field's showInMobileTable flag from the project's list.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.team.teamDoMobileApp.model.FieldsInProjectsModel;
import com.team.teamDoMobileApp.model.ProjectModel;
import com.team.teamDoMobileApp.model.ProjectsWithCompaniesModel;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommonUtils {

    /**
     * Uses the system display density and truncates: 10 dp at density 2.625 gives 26.25, returned
     * as 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Truncates as well: 100 px at density 2.625 gives 38.09, returned as 38.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static Point getCurrentWindowSize(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input fails before the pattern is tried.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void showAlertDialogWithTitle(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(android.R.string.yes),
                        (dialog, which) -> dialog.cancel())
                .create().show();
    }

    public static void sortUsersArrayInAlphabetOrder(List<UserModel> teamUsers) {
        // Sorts the caller's list in place, ignoring case; every display name must be non-null.
        Collections.sort(teamUsers, (o1, o2) -> o1.getDisplayName()
                .compareToIgnoreCase(o2.getDisplayName()));
    }

    public static void sortProjectsArrayInAlphabetOrder(List<ProjectModel> teamProjects) {
        Collections.sort(teamProjects, (o1, o2) -> o1.getName()
                .compareToIgnoreCase(o2.getName()));
    }

    public static void sortProjectsAndCompaniesArrayInAlphabetOrder(ProjectsWithCompaniesModel projectsWithCompanies) {

        // Both lists inside the model are sorted in place by name, ignoring case.
        Collections.sort(projectsWithCompanies.getProjects(), (o1, o2) -> o1.getName()
                .compareToIgnoreCase(o2.getName()));

        Collections.sort(projectsWithCompanies.getCompanies(), (o1, o2) -> o1.getName()
                .compareToIgnoreCase(o2.getName()));
    }

    public static ArrayList<SortModel> getFilterByFieldsInProjects(int projectId, List<SortModel> customFields) {
        List<FieldsInProjectsModel> fieldsInProjectsModels = SharedPreferencesUtils.getFieldsInProjects();
        List<Integer> fieldsArray = null;
        List<Integer> showInMobileTable = null;
        ArrayList<SortModel> customFieldsWithFilter = new ArrayList<>();
        // Returns early with an empty list when no settings are stored, and the fields' flags stay
        // untouched.
        if (fieldsInProjectsModels == null || fieldsInProjectsModels.isEmpty())
            return customFieldsWithFilter;
        for (FieldsInProjectsModel fieldsInProjectsModel : fieldsInProjectsModels) {
            // The first settings entry whose project id matches wins.
            if (fieldsInProjectsModel.getProjectId().equals(projectId)) {
                fieldsArray = fieldsInProjectsModel.getFields();
                showInMobileTable = fieldsInProjectsModel.getShowInMobileTable();
                break;
            }
        }
        // An unknown project also gives an empty list without resetting any flag.
        if (fieldsArray == null)
            return customFieldsWithFilter;
        HashMap<Integer, SortModel> hashMap = new HashMap<>();
        for (int i = 0; i < customFields.size(); i++) {
            SortModel sortModel = customFields.get(i);
            // The reset affects every passed field, including those left out of the result.
            sortModel.setShowInMobileTable(false);//reset all start
            // If two fields share an id, the later one replaces the earlier one in the map.
            hashMap.put(sortModel.getId(), sortModel);
        }
        // The result follows the project's order: with fields [7, 3, 9] and custom field ids 3 and
        // 7, the result is the field with id 7, then id 3, and id 9 is skipped.
        for (int i = 0; i < fieldsArray.size(); i++) {
            SortModel sortModel = hashMap.get(fieldsArray.get(i));
            if (sortModel != null)
                customFieldsWithFilter.add(sortModel);
        }
        if (showInMobileTable == null)
            return customFieldsWithFilter;
        setShowInMobileTableStatus(showInMobileTable, hashMap);
        return customFieldsWithFilter;
    }

    /**
     * Every listed id that matches a field marks that field as shown, and all other fields keep
     * the false set by the reset; this also applies to fields that are not in the returned list.
     */
    private static void setShowInMobileTableStatus(List<Integer> showInMobileTable, HashMap<Integer, SortModel> customFieldHash) {
        for (int i = 0; i < showInMobileTable.size(); i++) {
            SortModel sortModel = customFieldHash.get(showInMobileTable.get(i));
            if (sortModel != null)
                sortModel.setShowInMobileTable(showInMobileTable.get(i).equals(sortModel.getId()));
        }
    }

}
