/*
 * Shows a single-choice picker for a dropdown custom field as a looping, snapping vertical list in
 * a dialog, and writes the chosen option back to the text field and the task update. The handler
 * filters the options to the field's list and finds the current choice from the field's id tag. It
 * then builds the dialog and scrolls near the middle of the repeated list. Both the Done button
 * and a tap on an inner row go through setSelectValue, which also stores the new id in the tag for
 * the next opening.
 */
package com.team.teamDoMobileApp.managers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.CircularListAdapter;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldCircularChooserManager {
    Context context;
    BaseTaskUpdate baseTaskUpdate;
    /**
     * Largest vertical fling speed, in pixels per second, passed on to the list; faster flings are
     * cut to this.
     */
    private static final int MAX_VELOCITY_Y = 2000;

    public CustomFieldCircularChooserManager(Context context, BaseTaskUpdate baseTaskUpdate) {
        this.context = context;
        this.baseTaskUpdate = baseTaskUpdate;
    }

    public void handleClickOnCircularChooserCustomField(SortModel mSortModel, LayoutInflater layoutInflater,
                                                        List<ListItem> dropDownCustomFieldOptions, EditText et_textField) {
        List<ListItem> filteredCustomFieldDropdownOptions = new ArrayList<>();
        // The keyed tag holds the current option id; a comma means several ids are set, and this
        // picker then opens no dialog at all.
        String selectedId = et_textField.getTag(R.id.customfieldSelectedIds) != null ? et_textField.getTag(R.id.customfieldSelectedIds).toString() : "";
        if(selectedId.contains(","))
            return;
        for (int index = 0; index < dropDownCustomFieldOptions.size(); index++) {
            if (dropDownCustomFieldOptions.get(index).getListId().equals(mSortModel.getListId())) {
                filteredCustomFieldDropdownOptions.add(dropDownCustomFieldOptions.get(index));
            }
        }
        int selectedPosition = -1;

        for (int  index = 0; index < filteredCustomFieldDropdownOptions.size(); index++) {
            // A non-empty tag is parsed with Integer.valueOf, so it must hold a single integer id;
            // if no option matches, selectedPosition stays -1.
            if( !selectedId.isEmpty() && filteredCustomFieldDropdownOptions.get(index).getId().equals(Integer.valueOf(selectedId)) ) {
                selectedPosition = index;
            }
        }

        View dialogView = layoutInflater.inflate(R.layout.circular_recycler_view, null,false);
        RecyclerView recyclerPicker = dialogView.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.Done), (dialogInterface, which) -> {
                    if(filteredCustomFieldDropdownOptions.size()!=0) {
                        // Positions run through the repeated list, so the row after the first
                        // visible one is wrapped with modulo: with 4 options and first visible
                        // position 2001, 2002 % 4 = 2 picks the third option. With no options
                        // nothing is written.
                        ListItem itemAfterCenter = filteredCustomFieldDropdownOptions.get((linearLayoutManager.findFirstVisibleItemPosition() + 1 ) % filteredCustomFieldDropdownOptions.size());
                        setSelectValue( itemAfterCenter, et_textField, dropDownCustomFieldOptions, mSortModel.getColType());
                        dialogInterface.dismiss();
                    }
                }).setView(dialogView).create();

        CircularListAdapter adapter = new CircularListAdapter(context, filteredCustomFieldDropdownOptions, (listItem, position) -> {
            // Tapping the top visible row steps the list back one, and tapping the bottom row
            // steps it forward; only a tap on a row between them selects and closes.
            if ( position ==linearLayoutManager.findFirstVisibleItemPosition()) {
                if (isOneItemInCircularList(filteredCustomFieldDropdownOptions)) {
                    return;
                }

                recyclerPicker.scrollToPosition(position - 1);

            } else if (position == linearLayoutManager.findLastVisibleItemPosition()) {
                // With one option the list does not scroll, so a tap on the bottom row selects it
                // instead.
                if (isOneItemInCircularList(filteredCustomFieldDropdownOptions)) {
                    setSelectValue(listItem, et_textField, dropDownCustomFieldOptions, mSortModel.getColType());
                    dialog.dismiss();
                    return;
                }
                recyclerPicker.scrollToPosition(position + 1);
            } else {
                setSelectValue(listItem, et_textField, dropDownCustomFieldOptions, mSortModel.getColType());
                dialog.dismiss();
            }
        });

        setOnFlingForRecyclerViewAndSnapHelper(recyclerPicker);
        recyclerPicker.setLayoutManager(linearLayoutManager);
        recyclerPicker.setAdapter(adapter);

        dialog.show();
        scrollToPosition(filteredCustomFieldDropdownOptions, selectedPosition, recyclerPicker);

    }

    private void scrollToPosition(List<ListItem> filteredCustomFieldDropdownOptions, int selectedPosition, RecyclerView recyclerPicker) {
        if (isOneItemInCircularList(filteredCustomFieldDropdownOptions)) {
            return;
        }

        // Start far into the repeating list so it can be scrolled both ways
        int halfWayPosition = filteredCustomFieldDropdownOptions.size() * 500;

        if (selectedPosition == -1) {
            recyclerPicker.scrollToPosition(halfWayPosition);
        } else {
            // halfWayPosition is a multiple of the option count, so it lines up with the first
            // option, and subtracting 1 puts the selected option in the second visible row, the
            // one Done reads. Example: 4 options with selected 2 gives 2000 + 2 - 1 = 2001, and
            // Done then picks 2002 % 4 = 2.
            recyclerPicker.scrollToPosition(halfWayPosition + selectedPosition - 1);
        }
    }

    private boolean isOneItemInCircularList(List<ListItem> items) {
        return items.size() == 1;
    }

    private void setOnFlingForRecyclerViewAndSnapHelper(RecyclerView recyclerPicker) {
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerPicker);
        // Attaching the snap helper installs it as the list's fling listener; this listener
        // replaces it, so it must hand every fling on to snapHelper.onFling to keep snapping.
        recyclerPicker.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if(Math.abs(velocityY) > MAX_VELOCITY_Y){
                    // Keeps the sign and caps the size: a fling of -5000 becomes -2000.
                    int clampedVelocityY = (int)Math.signum(velocityY) * MAX_VELOCITY_Y;
                    recyclerPicker.fling(velocityX,clampedVelocityY);
                    return snapHelper.onFling(velocityX,clampedVelocityY);
                } else
                    return snapHelper.onFling(velocityX,velocityY);
            }
        });

    }

    private void setSelectValue(ListItem selectedValue, EditText et_textField, List<ListItem> dropDownCustomFieldOptions, Integer colType) {
        String name = selectedValue.getName();
        Integer id = selectedValue.getId();
        et_textField.setText(name);
        String color = selectedValue.getColor();
        // Colors come from the option, with black as the fallback text color.
        CustomFieldUtils.changeColorBackgroundForCustomField(context, baseTaskUpdate, et_textField, color, colType);
        CustomFieldUtils.setTextColorCustomField(et_textField, selectedValue.getTextColor(), context.getResources().getColor(R.color.black_color));
        // The selection is recorded in the task update under the field's plain tag, while the
        // keyed tag set next is what the following opening reads to preselect this option.
        CustomFieldUtils.setSelectionUpdate(baseTaskUpdate, dropDownCustomFieldOptions, String.valueOf(id),(String) et_textField.getTag());
        et_textField.setTag(R.id.customfieldSelectedIds, String.valueOf(id));
    }

}
