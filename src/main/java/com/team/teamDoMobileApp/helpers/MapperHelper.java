/*
 * Turns server codes for priority, status and sort fields into display strings from the
 * application's resources. Each lookup builds a fresh map and resolves the string through
 * TeamDoApplication at call time, so the text follows the app's current resources.
 */
package com.team.teamDoMobileApp.helpers;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.TeamDoApplication;

import java.util.HashMap;

public class MapperHelper {

    public static String getMappedPriorityValue(int key) {
        return getMappedStringValueForIntegerKey(key, getPriorityMap());
    }

    public static String getMappedStatusValue(int key) {
        return getMappedStringValueForIntegerKey(key, getStatusMap());
    }

    /**
     * A sort key with no mapping is returned unchanged, so "Foo" gives "Foo". A mapped key such as
     * "Title" gives the R.string.title text.
     */
    public static String getMappedSortValue(String key) {
        return getSortMap().get(key) != null ? TeamDoApplication.get().getResources().getString(getSortMap().get(key)) : key;
    }

    /**
     * An unmapped code gives the empty string rather than null. For example, status 4 gives ""
     * because the status map has 1, 2, 3 and 5 only.
     */
    private static String getMappedStringValueForIntegerKey(int key, HashMap<Integer, Integer> map) {
        if (map.get(key) != null) {
            return TeamDoApplication.get().getResources().getString(map.get(key));
        }
        return "";
    }

    private static HashMap<String, Integer> getSortMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("Title", R.string.title);
        map.put("Update", R.string.menu_options_update_title);
        map.put("Assigned to", R.string.assign_t);
        map.put("Priority", R.string.prior);
        map.put("ID", R.string.sort_id);
        map.put("Status", R.string.stat);
        map.put("Due Date", R.string.due_date);
        map.put("Project", R.string.project);
        map.put("Last", R.string.sort_last);
        return map;
    }

    private static HashMap<Integer, Integer> getPriorityMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.string.priority_urgent);
        map.put(2, R.string.priority_high);
        map.put(3, R.string.priority_normal);
        map.put(4, R.string.priority_low);
        return map;
    }

    private static HashMap<Integer, Integer> getStatusMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.string.status_open);
        map.put(2, R.string.status_for_approve);
        map.put(3, R.string.status_completed);
        map.put(5, R.string.status_canceled);
        return map;
    }
}
