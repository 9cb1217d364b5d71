/*
 * Dialog click listener that stores six values when it is built and, on each button press, passes
 * them on with the dialog and the pressed button index to a method of
 * CustomFieldCircularChooserManager. It keeps no other state, so each instance stays bound to one
 * dialog's two option lists, layout manager, edit text and field.
 */
package com.team.teamDoMobileApp.managers;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.team.teamDoMobileApp.model.SortModel;

import java.util.List;

public final class _$$Lambda$CustomFieldCircularChooserManager$O8ZtGm94t6y3Y2b6ZyINFhjQV_w
        implements DialogInterface.OnClickListener {
    private final CustomFieldCircularChooserManager customFieldCircularChooserManager;
    private final List filteredCustomFieldDropdownOptions;
    private final LinearLayoutManager linearLayoutManager;
    private final EditText editText;
    private final List dropDownCustomFieldOptions;
    private final SortModel sortModel;

    /**
     * The parameter order here is not the forwarding order: the edit text comes between the layout
     * manager and the second option list in both, but the call below reorders nothing else.
     */
    public _$$Lambda$CustomFieldCircularChooserManager$O8ZtGm94t6y3Y2b6ZyINFhjQV_w(CustomFieldCircularChooserManager customFieldCircularChooserManager, List filteredCustomFieldDropdownOptions, LinearLayoutManager linearLayoutManager, EditText editText, List dropDownCustomFieldOptions, SortModel sortModel) {
        this.customFieldCircularChooserManager = customFieldCircularChooserManager;
        this.filteredCustomFieldDropdownOptions = filteredCustomFieldDropdownOptions;
        this.linearLayoutManager = linearLayoutManager;
        this.editText = editText;
        this.dropDownCustomFieldOptions = dropDownCustomFieldOptions;
        this.sortModel = sortModel;
    }

    /**
     * The button index arrives from the dialog and is passed on unchanged as the last argument.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The two option lists are both raw Lists, so swapping them would still compile. The argument order
        // must match the target method's parameters.
        this.customFieldCircularChooserManager._lambda$handleClickOnCircularChooserCustomField$0$CustomFieldCircularChooserManager(this.filteredCustomFieldDropdownOptions, this.linearLayoutManager, this.editText, this.dropDownCustomFieldOptions, this.sortModel, dialogInterface, which);
    }
}
