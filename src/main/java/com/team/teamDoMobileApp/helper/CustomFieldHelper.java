package com.team.teamDoMobileApp.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.managers.CustomFieldViewManager;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

/**
 * class for work with custom fields
 */
public class CustomFieldHelper {
    /**
     * Column-type codes matched against SortModel.getColType(); 90 and 80 are the list-backed
     * types whose text is not copied into the request.
     */
    public static final int MULTI_CHOICE_ITEM_COL_TYPE_90 = 90;
    public static final int DATE_TIME_ITEM_COL_TYPE_2 = 2;
    public static final int NUMBER_ITEM_COL_TYPE_4 = 4;
    public static final int EMAIL_ITEM_COL_TYPE_5 = 5;
    public static final int LINK_ITEM_COL_TYPE_6 = 6;
    public static final int PHONE_ITEM_COL_TYPE_7 = 7;
    public static final int CIRCULAR_CHOOSER_ITEM_COL_TYPE_80 = 80;
    private boolean isCustomFieldUpdate = false;
    private Context context;
    private BaseTaskUpdate baseTaskUpdate;
    private TaskModel taskModel;
    private CustomFieldViewManager customFieldView;

    /**
     * Constructor for initializing fields
     *
     * @param context        - our context
     * @param baseTaskUpdate - model (Task model or new task model)
     * @param task           - task model
     * @param isCustomFieldUpdate - true for the update-task helper, also handed to the view manager
     */
    private CustomFieldHelper(Context context, BaseTaskUpdate baseTaskUpdate, TaskModel task, boolean isCustomFieldUpdate) {
        this.context = context;
        this.baseTaskUpdate = baseTaskUpdate;
        this.taskModel = task;
        this.isCustomFieldUpdate = isCustomFieldUpdate;
        customFieldView = new CustomFieldViewManager(context, baseTaskUpdate, isCustomFieldUpdate);
    }

    /**
     * static for creating instance of helper for show task details
     *
     * @param context - context
     * @param task    - task model
     * @return - new instance of self
     */
    public static CustomFieldHelper customFieldHelperForShowTaskDetails(Context context, TaskModel task) {
        // A null update model puts the helper in read-only details mode; isShowTaskUpdateInfo()
        // relies on exactly this null.
        return new CustomFieldHelper(context, null, task, false);
    }

    /**
     * static for creating instance of helper for create new task
     *
     * @param context        - context
     * @param baseTaskUpdate - model (Task model or new task model)
     * @return new instance of self
     */
    public static CustomFieldHelper customFieldHelperForCreateTask(Context context, BaseTaskUpdate baseTaskUpdate) {
        // baseTaskUpdate must be non-null; the task model is taken from it.
        return new CustomFieldHelper(context, baseTaskUpdate, baseTaskUpdate.getTaskModel(), false);
    }

    /**
     * static for creating instance of helper for update task
     *
     * @param context        - context
     * @param baseTaskUpdate - model (Task model or new task model)
     * @return - new instance of self
     */
    public static CustomFieldHelper customFieldHelperForUpdateTask(Context context, BaseTaskUpdate baseTaskUpdate) {
        return new CustomFieldHelper(context,
                baseTaskUpdate,
                baseTaskUpdate.getTaskModel(),
                true);
    }

    /**
     * Method for set task model
     *
     * @param taskModel - task model
     */
    public void setTaskModel(TaskModel taskModel) {
        this.taskModel = taskModel;
    }

    /**
     * Method for understand is it show task details
     *
     * @return true if showTaskDetails, false - createorUpdate task details
     */
    private boolean isShowTaskUpdateInfo() {
        return baseTaskUpdate == null;
    }

    /**
     * method for understand is it create new task details
     *
     * @return true if is new task creation
     */
    private boolean isNewTaskActionType() {
        // Short-circuits on the display-mode check so baseTaskUpdate is never dereferenced when
        // null.
        return !isShowTaskUpdateInfo() && baseTaskUpdate.isNewTaskCreation();
    }

    /**
     * method for setup custom fields
     *
     * @param flowLayout - flow for place here custom field
     * @param customs    - list of custom fields
     * @param listItems  - list of array items for custom fields (for CircularChooser and MultiEdit)
     */
    public void setupCustomFields(FlowLayout flowLayout, List<SortModel> customs, List<ListItem> listItems) {
        // Cleared first so repeated calls don't stack views; afterwards child i belongs to
        // customs.get(i), which markEmptyMandatoryField depends on.
        flowLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < customs.size(); i++) {
            setupCustomField(flowLayout,
                    customs.get(i),
                    inflater,
                    i == customs.size() - 1 && isCustomFieldUpdate,
                    listItems);
        }
    }

    /**
     * Method for setup single custom field
     *
     * @param flowLayout   - flow for place here custom field
     * @param sort         - sort model of custom field
     * @param inflater     - for view inflation
     * @param isLastCustom - is this custom field last (need for separator)
     * @param listItems    - list of array items for custom fields (for CircularChooser and MultiEdit)
     */
    private void setupCustomField(FlowLayout flowLayout,
                                  SortModel sort,
                                  LayoutInflater inflater,
                                  boolean isLastCustom,
                                  List<ListItem> listItems) {
        // Without a task model no view is added, so the layout stays empty.
        if (taskModel == null) {
            return;
        }
        // The task's custom values are keyed by the string form of the column id, e.g. id 12 gives
        // key "12".
        LinkedTreeMap<String, LinkedTreeMap> customColumns = taskModel.getCustomFields();
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.setMargins(CommonUtils.dpToPx(4), CommonUtils.dpToPx(4), 0, 0);

        String customFieldName = sort.getName();
        String colIndex = String.valueOf(sort.getId());
        LinkedTreeMap<String, Object> customValueMap = null;
        CharSequence result = "";
        // A column missing from the task keeps result as "" and customValueMap as null, and the
        // view is still built from those.
        if (customColumns.containsKey(colIndex)) {
            customValueMap = customColumns.get(colIndex);
            result = CustomFieldUtils.getCustomFieldString(sort,
                    listItems,
                    customValueMap,
                    context);
            // List-backed types (multi-choice, circular chooser) are not written to the request
            // here; other types copy their display text, and only in create or update mode.
            if ((sort.getColType().intValue() != MULTI_CHOICE_ITEM_COL_TYPE_90
                    && sort.getColType().intValue() != CIRCULAR_CHOOSER_ITEM_COL_TYPE_80)
                    && !isShowTaskUpdateInfo()) {
                baseTaskUpdate.setupCustomFieldValueForRequest((String) result, colIndex);
            }
        }
        View view = getViewByCustomFieldParam(flowLayout,
                sort,
                inflater,
                listItems,
                customColumns,
                result,
                colIndex,
                customValueMap);
        view.setLayoutParams(layoutParams);

        TextView customFieldNameTV = view.findViewById(R.id.customFieldName);
        customFieldNameTV.setText(customFieldName);
        // Tagged with the field name so markEmptyMandatoryField can find this label with
        // findViewWithTag.
        customFieldNameTV.setTag(sort.getName());
        customFieldNameTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (isShowTaskUpdateInfo()) {
            customFieldNameTV.setTextColor(ContextCompat.getColor(context, R.color.black_color));
        }
        View separatorView = view.findViewById(R.id.separatorView);
        if (separatorView != null) {
            // Separator shows only while creating a task, except that the last field in update
            // mode always shows it.
            separatorView.setVisibility(isNewTaskActionType() ? View.VISIBLE : View.GONE);
            if (isLastCustom) {
                separatorView.setVisibility(View.VISIBLE);
            }
        }
        // Display and edit modes let the label take the remaining width with a right margin.
        if (isShowTaskUpdateInfo() || !baseTaskUpdate.isNewTaskCreation()) {
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.weight = 1.0f;
            nameParams.setMargins(0,
                    0,
                    (int) context.getResources().getDimension(R.dimen.spacing_minor),
                    0);
            customFieldNameTV.setLayoutParams(nameParams);
        }

        // Runs after the block above, so in update mode these params replace it and the margin
        // moves to the left side.
        if (isCustomFieldUpdate) {
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.weight = 1.0f;
            nameParams.setMargins((int) context.getResources().getDimension(R.dimen.spacing_medium),
                    0,
                    0,
                    0);
            customFieldNameTV.setLayoutParams(nameParams);
        }

        flowLayout.addView(view);
    }

    /**
     * method for get view for custom field by it type
     *
     * @param flowLayout     - flow for place here custom field
     * @param sort           - sort model of custom field
     * @param inflater       - for view inflation
     * @param listItems      - array items for custom fields (for CircularChooser and MultiEdit)
     * @param customColumns  - custom fields of the task
     * @param valueText      - result (row for view)
     * @param colIndex       - row id
     * @param customValueMap - custom values map
     * @return - view of custom field
     */
    private View getViewByCustomFieldParam(FlowLayout flowLayout,
                                           SortModel sort,
                                           LayoutInflater inflater,
                                           List<ListItem> listItems,
                                           LinkedTreeMap<String, LinkedTreeMap> customColumns,
                                           CharSequence valueText,
                                           String colIndex,
                                           LinkedTreeMap<String, Object> customValueMap) {
        // Checkbox fields get the same view in every mode; the mode check only applies to other
        // types.
        if (sort.isCheckbox()) {
            return customFieldView.getViewForCheckBoxCustomField(flowLayout, inflater, valueText, colIndex);
        }
        if (isShowTaskUpdateInfo()) {
            return customFieldView.getViewForTexCustomField(flowLayout, sort, inflater, listItems, customColumns, valueText);
        } else {
            return customFieldView.getViewForEditCustomField(flowLayout, sort, inflater, listItems, customColumns, valueText, colIndex, customValueMap);
        }
    }

    /**
    * Method for marking empty or invalid fields in red
    *
    * @param flowLayout - our flow layout with custom field children
    * @param customs    - sorts of custom fields
    * @return - value view of the first empty mandatory field, or null
    */
    public View markEmptyMandatoryField(FlowLayout flowLayout, List<SortModel> customs) {
        // Requires a create or update helper; baseTaskUpdate is null in details mode.
        View firstField = null;
        LinkedTreeMap<String, LinkedTreeMap> columnNameValues = baseTaskUpdate.getCustomFieldsForRequest();
        // Assumes child i matches customs.get(i), so customs needs at least as many entries as
        // there are children.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            LinkedTreeMap<String, Object> treeMap;
            SortModel sort = customs.get(i);
            String colIndex = String.valueOf(sort.getId());
            // Fields with no entry in the request map are skipped and keep their current label
            // colour.
            if (columnNameValues.containsKey(colIndex)) {
                String value = "";
                treeMap = columnNameValues.get(colIndex);
                if (treeMap != null) {
                    value = (String) treeMap.get("Value");
                    // A value of exactly "]" counts as empty.
                    if (value != null && value.equals("]")) {
                        value = "";
                    }
                }
                // The value view is found by the id-string tag and the label by the name tag; if
                // either is missing the field is left unchanged.
                View customFieldValueView = flowLayout.getChildAt(i).findViewWithTag(colIndex);
                TextView customFieldNameTV = flowLayout.getChildAt(i).findViewWithTag(sort.getName());
                if (customFieldNameTV != null && customFieldValueView != null) {
                    if (CustomFieldUtils.isMandatoryFieldEmpty(sort, value)
                            || CustomFieldUtils.isMandatoryNumberNotValid(sort, value)) {
                        // Every failing field turns red, but only the first mandatory one is
                        // returned, with its SortModel stored under R.id.customfield.
                        if (sort.isMandatory() && firstField == null) {
                            customFieldValueView.setTag(R.id.customfield, sort);
                            firstField = customFieldValueView;
                        }
                        customFieldNameTV.setTextColor(ContextCompat.getColor(context, R.color.red_color));
                    } else {
                        customFieldNameTV.setTextColor(ContextCompat.getColor(context, R.color.text_box_color));
                    }
                }
            }
        }
        return firstField;
    }
}
