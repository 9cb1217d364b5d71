package com.team.teamDoMobileApp.listeners;

import com.team.teamDoMobileApp.model.SortModel;

/**
 * Passes the chosen SortModel together with a boolean flag named Isavtive.
 */
public interface SelectSortFragmentAdapterListener {
    void selectSortFragmentAdapterOnSelectSortModel(SortModel model, boolean Isavtive);
}
