/*
 * Converts custom-field values between the raw form stored in a task's row columns and the text,
 * colors and request values the UI uses. Each row column maps a field id, as a string, to a map
 * whose "Value" entry holds the raw value. SortModel gives the field's type and list, and ListItem
 * entries supply the names, ids and colors for list fields. prepareArrayOfNames drives the read
 * path: it pairs fields with columns, formats each value with getCustomFieldString and picks a
 * color. The set...Update methods go the other way, turning chosen names or ids back into request
 * values on a BaseTaskUpdate.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.misc.Formatters;
import com.team.teamDoMobileApp.misc.SimpleSpanBuilder;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.ui.CustomFieldUiModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CustomFieldUtils {

    /**
     * Returns the part before the first "|X|" marker, e.g. "Home|X|target" gives "Home"; a value
     * without the marker comes back whole.
     */
    public static String getDisplayText(String customFieldString) {
        return customFieldString.contains("|X|")
                ? customFieldString.split("\\|X\\|", -1)[0]
                : customFieldString;
    }

    /**
     * Returns the part after the first "|X|" marker, e.g. "Home|X|target" gives "target". The
     * limit -1 keeps an empty trailing part, so "Home|X|" yields "" instead of failing on index 1;
     * a value without the marker comes back whole.
     */
    public static String getLink(String customFieldString) {
        return customFieldString.contains("|X|")
                ? customFieldString.split("\\|X\\|", -1)[1]
                : customFieldString;
    }

    /**
     * True only for a mandatory field whose value is null or empty, or is "0" for a checkbox; &&
     * binds tighter than ||, so the checkbox test is one of the three empty cases.
     */
    public static boolean isMandatoryFieldEmpty(SortModel customField, String valueResponse) {
        return customField.isMandatory()
                && (valueResponse == null || valueResponse.isEmpty() || customField.isCheckbox() && "0".equals(valueResponse));
    }

    /**
     * Optional fields and fields of any other type always pass, whatever the value.
     */
    public static boolean isMandatoryNumberNotValid(SortModel customField, String valueResponse) {
        // column type 4 is a number field
        return customField.isMandatory() && customField.getColType().intValue() == CustomFieldHelper.NUMBER_ITEM_COL_TYPE_4
                && !TaskUtils.isValidNumberField(valueResponse);
    }

    /**
     * A missing "Value" becomes "", which matches no item id, so the default is returned.
     */
    public static String getColorForCustomField(Map.Entry<String, LinkedTreeMap> rowColumns, List<ListItem> listOfItems,
                                                    SortModel userOpt, String colorDefaultValue) {
        String reqID = rowColumns.getValue().get("Value") != null ? rowColumns.getValue().get("Value").toString() : "";
        for (int z = 0; z < listOfItems.size(); z++) {
            final ListItem listItem = listOfItems.get(z);
            // An item must be in the field's list and have an id whose text equals the raw value;
            // the first such item wins, and its null color gives "" instead of the default.
            if (listItem.getListId().equals(userOpt.getListId())) {
                if (listItem.getId().toString().equals(reqID)) {
                    return listItem.getColor() == null ? "" : listItem.getColor();
                }
            }
        }
        return colorDefaultValue;
    }

    /**
     * Builds the text shown for one field. Circular and multi-select values become colored item
     * names, and date-time values are reformatted for the UI; any other type returns the raw
     * "Value" unchanged, and a null map or missing "Value" gives "".
     */
    public static CharSequence getCustomFieldString(SortModel columnSetup,
                                                    List<ListItem> listOfItems, LinkedTreeMap<String, ?> rowColumns,
                                                    Context context) {
        if (rowColumns == null) return "";
        CharSequence sCustomVal = "";
        String value = "";
        SimpleSpanBuilder ssb = new SimpleSpanBuilder();
        if (rowColumns.get("Value") != null) {
            value = rowColumns.get("Value").toString();
            sCustomVal = value;
        }
        // column types: 80 circular list, 90 multi-select list, 2 date with time
        if (columnSetup.getColType().intValue() == CustomFieldHelper.CIRCULAR_CHOOSER_ITEM_COL_TYPE_80) {
            final Integer listID = columnSetup.getListId();
            // A list field without a list id shows nothing.
            if (listID == null) return "";
            for (int z = 0; z < listOfItems.size(); z++) {
                final ListItem listItem = listOfItems.get(z);
                if (listItem.getListId().equals(listID)) {
                    // sCustomVal still holds the raw value String here, so every item in the list
                    // whose id text equals it is appended in its text color.
                    if (listItem.getId().toString().equals(sCustomVal)) {
                        applyColorToSpan(context, ssb, listItem, listItem.getTextColor());
                    }
                }
            }
            // The built span replaces the raw id, so the id itself is never shown for this type.
            sCustomVal = ssb.build();
        } else if (columnSetup.getColType().intValue() == CustomFieldHelper.MULTI_CHOICE_ITEM_COL_TYPE_90) {
             final Integer listID = columnSetup.getListId();
            if (listID == null) return "";
            for (int z = 0; z < listOfItems.size(); z++) {
                final ListItem listItem = listOfItems.get(z);
                if (listItem.getListId().equals(listID)) {
                    // An item counts as selected when its id is one of the ids in the raw value,
                    // e.g. "[12,3]". Matches are appended in list order.
                    if (("," + value.replaceAll("[\\[\\]\\s]", "") + ",").contains("," + listItem.getId() + ",")) {
                        // Only the first of several ";"-separated colors is used; the circular
                        // branch uses the text color instead.
                        String color = checkColor(listItem.getColor());
                        // The separator goes only between names, never before the first.
                        if (!ssb.isEmpty()) {
                            ssb.append(context.getString(R.string.custom_field_value_separator));
                        }
                        applyColorToSpan(context, ssb, listItem, color);
                    }
                }
            }
            sCustomVal = ssb.build();
        } else if (columnSetup.getColType().intValue() == CustomFieldHelper.DATE_TIME_ITEM_COL_TYPE_2) {
            String formattedString = "";
            try {
                String dateInISO = value;
                // The raw value must match the date-with-time pattern; on a parse failure the
                // field shows "" instead of the raw text.
                Date dateObj = Formatters.SIMPLE_DATE_FORMAT_WITH_TIME.parse(dateInISO);
                if (dateObj != null) {
                    formattedString = Formatters.getUIDateString(dateObj);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sCustomVal = formattedString;
        }
        return sCustomVal;
    }

    /**
     * Keeps the part before the first ";", e.g. "#FF0000;#000000" gives "#FF0000"; null or a
     * single color comes back unchanged.
     */
    private static String checkColor(String color) {
        if (color != null && color.contains(";")) {
            return color.split(";")[0];
        } else {
            return color;
        }
    }

    /**
     * A null or empty color uses the black resource; any other string goes through
     * getForegroundColorSpan, which also falls back to black if it can't be parsed.
     */
    private static void applyColorToSpan(Context context, SimpleSpanBuilder ssb, ListItem listItem, String color) {
        ForegroundColorSpan foregroundColorSpanBlack = new ForegroundColorSpan(context.getResources().getColor(R.color.black_color));
        ForegroundColorSpan foregroundColorSpan = color == null || color.isEmpty()
                ? foregroundColorSpanBlack : getForegroundColorSpan(context, color);
        ssb.append(listItem.getName(), foregroundColorSpan);
    }

    /**
     * Parses the color with Color.parseColor, e.g. "#FF0000"; null, empty or unparseable input
     * leaves the black resource color.
     */
    public static ForegroundColorSpan getForegroundColorSpan(Context context, String color) {
        int textColor = context.getResources().getColor(R.color.black_color);
        if (color != null && !color.isEmpty()) {
            try {
                textColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return new ForegroundColorSpan(textColor);
    }

    /**
     * Joins the names of checked items in order, putting the separator after each, then cuts the
     * string at its last comma. The two lists are matched by index, so listOfItems must be at
     * least as long as itemsChecked.
     */
    public static String getCustomFieldValue(Context context, List<Boolean> itemsChecked,
                                             List<ListItem> listOfItems) {
        String chValue = "";
        for (int i = 0; i <= itemsChecked.size() - 1; i++) {
            if (itemsChecked.get(i)) {
                chValue += listOfItems.get(i).getName() + context.getString(R.string.custom_field_value_separator);
            }
        }
        if (chValue.length() > 0) {
            int ind = chValue.lastIndexOf(",");
            chValue = chValue.substring(0, ind);
        }
        return chValue;
    }

    /**
     * Finds the column keyed by the field's id and returns its list color with "" as the default;
     * if there is no such column, the result is also "".
     */
    public static String getColorForCertainCustomField( SortModel field, List<ListItem> listOfItems,
                                                         LinkedTreeMap<String, LinkedTreeMap> rowColumns) {
        for (Map.Entry<String, LinkedTreeMap> e : rowColumns.entrySet()) {
            if (e.getKey().equals(String.valueOf(field.getId()))) {
                return CustomFieldUtils.getColorForCustomField(e, listOfItems, field, "");
            }
        }
        return "";
    }

    public static void changeBackgroundColorForCustomField(Drawable backgroundBorderDrawable, TextView edSpinner,
                                                                        String colorCircular) {
        if (backgroundBorderDrawable != null) {
            // mutate() gives this drawable its own state, so tinting it doesn't recolor other
            // views that use the same border resource.
            edSpinner.setBackground(UIUtils.changeBackgroundDrawable(backgroundBorderDrawable.mutate(), colorCircular));
        }
    }

    /**
     * Sets the border background of a field editor. It is tinted with the first item color for a
     * circular or multi-select field that has a color, filled white during new-task creation, and
     * otherwise left as the plain border.
     */
    public static void changeColorBackgroundForCustomField(Context context, BaseTaskUpdate itemObjUser, TextView edSpinner,
                                                                        String colorCircular, Integer colType) {
        Drawable backgroundBorderDrawable = ContextCompat.getDrawable(context, R.drawable.border_box_task_details);
        if (colorCircular != null && !colorCircular.isEmpty() && TaskUtils.isCircularOrMultiFieldsType(colType)) {
            colorCircular = CustomFieldUtils.checkColor(colorCircular);
            CustomFieldUtils.changeBackgroundColorForCustomField(backgroundBorderDrawable, edSpinner, colorCircular);
        } else if (itemObjUser != null && itemObjUser.isNewTaskCreation()) {
            // Integer.toHexString prints the ARGB int as lowercase hex, and the "#" prefix turns
            // it into a color string for the string-based tint path.
            CustomFieldUtils.changeBackgroundColorForCustomField(backgroundBorderDrawable, edSpinner,
                    "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.white_color)));
        } else {
            edSpinner.setBackground(backgroundBorderDrawable);
        }
    }

    /**
     * Fields are walked in userCoreCard order and each is paired with the column keyed by its id,
     * so the result follows field order, not column order.
     */
    public static List<CustomFieldUiModel> prepareArrayOfNames(Context context,
                                                               LinkedTreeMap<String, LinkedTreeMap> rowColumns,
                                                               List<SortModel> userCoreCard,
                                                               List<ListItem> listOfItems) {
        List<CustomFieldUiModel> uiModels = new ArrayList<>();
        List<Map.Entry<String, LinkedTreeMap>> entries = new ArrayList<>(rowColumns.entrySet());
        for (int i = 0; i < userCoreCard.size(); i++) {
            SortModel userOpt = userCoreCard.get(i);
            for (int e = 0; e < entries.size(); e++) {
                Map.Entry<String, LinkedTreeMap> entry = entries.get(e);
                String currentKey = entry.getKey();
                if (!currentKey.isEmpty() && entry.getKey().equals(String.valueOf(userOpt.getId()))) {
                    CharSequence customField = CustomFieldUtils.getCustomFieldString(userOpt, listOfItems, rowColumns.get(currentKey), context);
                    // These types may carry a "|X|" link part, and only the display text is shown.
                    // The cast holds because they take the raw-value branch of
                    // getCustomFieldString, which returns a String.
                    if (TaskUtils.isPhoneEmailOrUrlFieldsType(userOpt.getColType())) {
                        customField = CustomFieldUtils.getDisplayText((String) customField);
                    }
                    // Hidden fields and empty values are dropped, so uiModels can be shorter than
                    // userCoreCard.
                    if (userOpt.isShowInMobileTable() && (customField.length() != 0)) {
                        CustomFieldUiModel values = new CustomFieldUiModel();
                        values.setName(customField);
                        setColorForCustomFields(listOfItems, entry, userOpt, values);
                        uiModels.add(values);
                    }
                    // Once the field's column is found the inner search ends, whether or not a
                    // model was added.
                    break;
                }
            }
        }
        return uiModels;
    }

    /**
     * For a circular or multi-select field whose current color is non-empty, the list item's color
     * is looked up with that color as the fallback; in every other case the color becomes "".
     */
    private static void setColorForCustomFields(List<ListItem> listOfItems, Map.Entry<String, LinkedTreeMap> rowColumns, SortModel userOpt, CustomFieldUiModel values) {
        String colorEntriesTask = values.getColor();
        if (colorEntriesTask != null) {
            if (!colorEntriesTask.isEmpty() && TaskUtils.isCircularOrMultiFieldsType(userOpt.getColType())) {
                setColor(listOfItems, rowColumns, userOpt, values, colorEntriesTask);
            } else {
                values.setColor("");
            }
        } else {
            values.setColor("");
        }
    }

    private static void setColor(List<ListItem> listOfItems, Map.Entry<String, LinkedTreeMap> rowColumns, SortModel userOpt,
                                 CustomFieldUiModel values, String colorEntriesTask) {
        String colorForCertainField = CustomFieldUtils.getColorForCustomField(rowColumns, listOfItems, userOpt, colorEntriesTask);
        values.setColor(colorForCertainField);
    }

    /**
     * A null or empty color uses grayBlack; an unparseable color is only logged and leaves the
     * view's text color unchanged.
     */
    public static void setTextColorCustomField(TextView view, String color, int grayBlack) {
        if (color != null) {
            if (color.isEmpty()) {
                view.setTextColor(grayBlack);
            } else {
                try {
                    view.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            view.setTextColor(grayBlack);
        }
    }

    /**
     * Uses the first of several ";"-separated colors. Null or empty means white, and an
     * unparseable color leaves the background as it was.
     */
    public static void setBackgroundColorCustomField(ViewGroup layoutForLabel, String color) {
        if (color != null) {
            color = checkColor(color);
            if (color.isEmpty()) {
                layoutForLabel.setBackgroundColor(Color.WHITE);
            } else {
                try {
                    layoutForLabel.setBackgroundColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            layoutForLabel.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Turns comma-separated item names into an id list such as "[12,3]". Names are trimmed and
     * compared case-insensitively with the items of the field's list, and ids are added in list
     * order, not input order.
     */
    public static void setMultiSelectionUpdate(BaseTaskUpdate objUserTektio, List<ListItem> listOfItems, SortModel userOpt,
                                             CharSequence customValue, String keyUser) {
        List<String> str = new ArrayList<>();
        String tempMulti = customValue.toString();
        String[] strValues = tempMulti.split(",");
        for (int i = 0; i < strValues.length; i++) {
            str.add(strValues[i].trim().toLowerCase());
        }
        String values = "[";
        for (int z = 0; z < listOfItems.size(); z++) {
            final ListItem listItem = listOfItems.get(z);
            if (listItem.getListId().equals(userOpt.getListId())) {
                if (str.contains(listItem.getName().toLowerCase())) {
                    values += listItem.getId()+ ",";
                }
            }
        }
        // Drops the trailing comma, or the lone "[" when nothing matched, so "" is passed on
        // instead of "[]".
        String correctValue = values.substring(0, values.length() - 1);
        String typeSelections = "";
        if (correctValue.length() > 0) {
            typeSelections = correctValue+"]";
        }
        objUserTektio.setupCustomFieldValueForRequest(typeSelections, keyUser);
    }

    /**
     * Sends the id of a single selected item. Empty input and any value containing a comma are
     * ignored, and an id not found in listOfItems sends nothing.
     */
    public static void setSelectionUpdate(BaseTaskUpdate objUserDo, List<ListItem> listOfItems, String customValue, String keyUser) {
        if (customValue == null || customValue.isEmpty()) return;
        boolean isMulti = customValue.contains(",");
        if (!isMulti) {
            for (int z = 0; z < listOfItems.size(); z++) {
                final ListItem listItem = listOfItems.get(z);
                // customValue must be an integer id, since non-numeric text makes Integer.valueOf
                // throw NumberFormatException. List ids aren't checked, so any item with that id
                // matches.
                if (listItem.getId().equals(Integer.valueOf(customValue))) {
                    objUserDo.setupCustomFieldValueForRequest(listItem.getId().toString(), keyUser);
                    return;
                }
            }
        }
    }
}
