/*
 * An Android Filter that matches items case-insensitively against each item's search string and
 * hands the resulting list to a SearchFilterListener. Filtering runs over a private copy of the
 * items, taken in the constructor or in setSearchListenersObjects. Items flagged as groups always
 * pass. Android's Filter calls performFiltering off the UI thread and publishResults on it.
 */
package com.team.teamDoMobileApp.misc;

import android.widget.Filter;

import com.team.teamDoMobileApp.listeners.SearchFilterListener;
import com.team.teamDoMobileApp.listeners.SearchListener;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter extends Filter {

    private ArrayList<SearchListener> searchListenersObjects;
    private SearchFilterListener searchFilterListener;

    public SearchFilter(ArrayList<SearchListener> objects, SearchFilterListener listener) {
        // The list is copied, so later changes to the caller's list do not change what gets
        // filtered.
        searchListenersObjects = new ArrayList<>(objects);
        searchFilterListener = listener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // A null or zero-length constraint skips matching and returns every item.
        if (constraint != null && constraint.length() != 0) {
            List<SearchListener> filterList = new ArrayList<>();

            for (final SearchListener searchListenerObject : this.searchListenersObjects) {
                String searchConstraint = constraint.toString().toUpperCase();
                // Both sides are upper-cased, so "abc" matches "xABCy". Group items pass whatever
                // the text.
                if (searchListenerObject.getStringForSearch().toUpperCase().contains(searchConstraint) ||
                        searchListenerObject.isGroup()) {
                    filterList.add(searchListenerObject);
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                }
            }

            // With no match, values would still be null here, so an empty list is put in and the
            // count stays 0.
            if (filterResults.values == null) {
                filterResults.values = new ArrayList<>();
            }
        } else {
            // This hands out the internal list itself, not a copy.
            filterResults.values = this.searchListenersObjects;
            filterResults.count = this.searchListenersObjects.size();
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // values is always a list set by performFiltering, so the unchecked cast holds.
        searchFilterListener.publishResult((ArrayList) results.values);
    }

    public void setSearchListenersObjects(ArrayList<SearchListener> objects) {
        searchListenersObjects = new ArrayList<>(objects);
    }
}
