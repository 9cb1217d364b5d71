/*
 * Shows a checklist dialog for a multi-select dropdown custom field and, on Done, writes the
 * checked options into the task update and refreshes the field's text. Current choices are
 * recovered by matching the comma-separated names in the text field against the options of the
 * field's list, ignoring case. The adapter's toggles update a Boolean list parallel to the
 * filtered options, which the Done handler turns into the stored value and then into the displayed
 * string.
 */
package com.team.teamDoMobileApp.managers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.MultiChoiceAdapter;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldMultiChoiceManager {
    Context context;
    BaseTaskUpdate baseTaskUpdate;

    public CustomFieldMultiChoiceManager(Context context, BaseTaskUpdate baseTaskUpdate) {
        this.context = context;
        this.baseTaskUpdate = baseTaskUpdate;
    }

    public void handleClickOnMultiChoiceCustomField(SortModel mSortModel, LayoutInflater layoutInflater,
                                                    List<ListItem>  dropDownCustomFieldOptions,String customFieldId,
                                                    EditText et_textField) {
        List<String> selectedItems=new ArrayList<>();
        // An empty field splits into one empty name, which matches only an option whose name is
        // empty.
        String[] strSelId = et_textField.getText().toString().split(",");
        for (int i = 0; i < strSelId.length; i++) {
            selectedItems.add(strSelId[i].trim().toLowerCase());
        }
        List<ListItem> filteredCustomFieldDropdownOptions=new ArrayList<>();
        List<Boolean> booleanSelectedItems=new ArrayList<>();

        for (ListItem dropDownCustomField : dropDownCustomFieldOptions) {
            if (dropDownCustomField.getListId().equals(mSortModel.getListId())) {
                filteredCustomFieldDropdownOptions.add(dropDownCustomField);
                // Each entry lines up by index with filteredCustomFieldDropdownOptions; names are
                // compared lowercased, so "Red" in the text checks an option named "red".
                booleanSelectedItems.add(selectedItems.contains(dropDownCustomField.getName().toLowerCase()));
            }
        }
        // The adapter gets a primitive copy as its starting state; the toggle callback updates
        // booleanSelectedItems, which is what Done reads.
        boolean[] isNameChecked=new boolean[booleanSelectedItems.size()];
        for (int i=0;i<=isNameChecked.length-1;i++) {
            isNameChecked[i]=booleanSelectedItems.get(i);
        }

        View dialogView = layoutInflater.inflate(R.layout.multi_choice_recycler_view, null, false);
        RecyclerView rvMultiChoiceRecyclerView = dialogView.findViewById(R.id.mcrvRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);


        MultiChoiceAdapter adapter = new MultiChoiceAdapter(context, filteredCustomFieldDropdownOptions,
                isNameChecked, (index, isChecked)->{
            booleanSelectedItems.set(index,isChecked);

                });
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Closing the dialog any other way leaves the task update and the text unchanged.
        builder.setPositiveButton(context.getString(R.string.Done), (dialog, which) -> {
            CustomFieldUtils.setMultiSelectionUpdate(baseTaskUpdate, filteredCustomFieldDropdownOptions, mSortModel,
                    CustomFieldUtils.getCustomFieldValue(context, booleanSelectedItems, filteredCustomFieldDropdownOptions), (String)et_textField.getTag());
            // The text is rebuilt from the entry just stored for customFieldId rather than from
            // the checked list, so it shows what the request will carry; the cast expects that
            // entry to map strings to integer lists.
            LinkedTreeMap<String,ArrayList<Integer>> updatedCustomFields = (LinkedTreeMap<String,ArrayList<Integer>>)baseTaskUpdate.getCustomFieldsForRequest().get(customFieldId);
            String customFieldString = CustomFieldUtils.getCustomFieldString(mSortModel, dropDownCustomFieldOptions, updatedCustomFields, context).toString();
            et_textField.setText(customFieldString);
            dialog.dismiss();
        });
        rvMultiChoiceRecyclerView.setLayoutManager(linearLayoutManager);
        rvMultiChoiceRecyclerView.setAdapter(adapter);
        builder.setView(dialogView);
        builder.create();
        builder.show();
    }
}
