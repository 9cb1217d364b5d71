package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.SortModel;

/**
 * Passes the chosen SortModel together with whether the sort is ascending.
 */
public interface SelectSortFragmentAdapterListener {
    void selectSortFragmentAdapterOnSelectSortModel(SortModel model, boolean ascending);
}
