/*
 * Selection listener for the circular chooser's list adapter. It stores the manager, the layout
 * manager, both option lists, the recycler view, the edit text, the field and the alert dialog. On
 * each item selection it passes all of these, with the chosen item and its position, to a method
 * of CustomFieldCircularChooserManager. The same AlertDialog instance goes with every selection
 * made while this listener is attached.
 */
package com.team.teamDoMobileApp.managers;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.listeners.CircularListAdapterListener;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;

import java.util.List;

public final class _$$Lambda$CustomFieldCircularChooserManager$USxq4ZkeOIF9vqacnOL2eskzNbM
        implements CircularListAdapterListener {
    private final CustomFieldCircularChooserManager customFieldCircularChooserManager;
    private final LinearLayoutManager linearLayoutManager;
    private final List filteredCustomFieldDropdownOptions;
    private final RecyclerView recyclerView;
    private final EditText editText;
    private final List dropDownCustomFieldOptions;
    private final SortModel sortModel;
    private final AlertDialog alertDialog;

    /**
     * Here the layout manager comes before the filtered list, unlike the dialog listener that
     * handles the same chooser, and the forwarding call below keeps this order.
     */
    public _$$Lambda$CustomFieldCircularChooserManager$USxq4ZkeOIF9vqacnOL2eskzNbM(CustomFieldCircularChooserManager customFieldCircularChooserManager, LinearLayoutManager linearLayoutManager, List filteredCustomFieldDropdownOptions, RecyclerView recyclerView, EditText editText, List dropDownCustomFieldOptions, SortModel sortModel, AlertDialog alertDialog) {
        this.customFieldCircularChooserManager = customFieldCircularChooserManager;
        this.linearLayoutManager = linearLayoutManager;
        this.filteredCustomFieldDropdownOptions = filteredCustomFieldDropdownOptions;
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.dropDownCustomFieldOptions = dropDownCustomFieldOptions;
        this.sortModel = sortModel;
        this.alertDialog = alertDialog;
    }

    /**
     * The item and its adapter position are passed on unchanged after the stored values.
     */
    @Override
    public final void adapterOnSelectedItemObject(ListItem listItem, int position) {
        // The two option lists are both raw Lists, so their order is not checked by the compiler. It must
        // match the target method's parameter order.
        this.customFieldCircularChooserManager._lambda$handleClickOnCircularChooserCustomField$1$CustomFieldCircularChooserManager(this.linearLayoutManager, this.filteredCustomFieldDropdownOptions, this.recyclerView, this.editText, this.dropDownCustomFieldOptions, this.sortModel, this.alertDialog, listItem, position);
    }
}
