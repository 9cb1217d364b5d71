/*
 * Receives filter output as a list of SearchListener items, which may include groups.
 */
package com.team.teamDoMobileApp.listeners;

import java.util.ArrayList;

public interface SearchFilterListener {
    void publishResult(ArrayList<SearchListener> result);
}
