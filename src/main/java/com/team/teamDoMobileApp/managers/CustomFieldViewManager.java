/*
 * Builds the row views that show or edit a task's custom field values, and passes each edit to the
 * shared BaseTaskUpdate as a request value keyed by the field. getViewForEditCustomField inflates
 * an editable box, fills it from the stored value, and adds a TextWatcher that records later
 * changes. initViewDetailsByColType then makes list, multi-choice, date/time and phone/email/link
 * fields non-typable, so that a tap opens a chooser, picker or dialog instead.
 * getViewForTexCustomField builds a read-only view with tappable links, and
 * getViewForCheckBoxCustomField builds a check box that records "1" or "0". The listener field is
 * overwritten by every view built, while each view keeps the listener it was given.
 */
package com.team.teamDoMobileApp.managers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.listeners.SaveCustomFieldValueListener;
import com.team.teamDoMobileApp.misc.Formatters;
import com.team.teamDoMobileApp.model.BaseTaskUpdate;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.utils.AlertDialogUtils;
import com.team.teamDoMobileApp.utils.AndroidUtils;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;
import com.team.teamDoMobileApp.utils.DateUtils;
import com.team.teamDoMobileApp.utils.IntentUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.wefika.flowlayout.FlowLayout;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomFieldViewManager {

    Context context;
    BaseTaskUpdate baseTaskUpdate;
    /**
     * Read only by the check box view: when false and a task update exists, the check box gets a
     * fixed-height row layout.
     */
    private boolean isCustomFieldUpdate;
    CustomFieldCircularChooserManager customFieldCircularChooserManager;
    CustomFieldMultiChoiceManager customFieldMultiChoiceManager;
    /**
     * Shared slot reassigned by every view built, so after several calls it holds only the last
     * listener; the views themselves keep their own references through setOnClickListener.
     */
    private View.OnClickListener listener;

    /**
     * Both chooser managers share this manager's context and task update, so choices made in their
     * dialogs go into the same request as typed edits.
     */
    public CustomFieldViewManager(Context context, BaseTaskUpdate baseTaskUpdate, boolean isCustomFieldUpdate) {
        this.context = context;
        this.baseTaskUpdate = baseTaskUpdate;
        this.isCustomFieldUpdate = isCustomFieldUpdate;
        customFieldCircularChooserManager = new CustomFieldCircularChooserManager(context, baseTaskUpdate);
        customFieldMultiChoiceManager = new CustomFieldMultiChoiceManager(context, baseTaskUpdate);
    }

    /**
     * The returned box carries three tags: the plain tag is customFieldKey, read as the request
     * key; R.id.customfieldSelectedIds holds the stored raw Value; R.id.value holds the raw phone,
     * e-mail or URL while the box shows its display text.
     */
    public View getViewForEditCustomField(FlowLayout customFieldContainer, SortModel customField, LayoutInflater inflater, List<ListItem> listSelectedItems,
                                          LinkedTreeMap<String, LinkedTreeMap> taskCustomFieldHashMap, CharSequence customFieldValueString, String customFieldKey,
                                          LinkedTreeMap<String, Object> customFieldHashMap) {

        final View view = inflater.inflate(R.layout.textbox_custom_field_edit, customFieldContainer, false);
        final EditText customFieldValueEditText = view.findViewById(R.id.customFieldValueEditText);

        final TextView customFieldNameTextView = view.findViewById(R.id.customFieldName);

        String color = CustomFieldUtils.getColorForCertainCustomField(customField, listSelectedItems, taskCustomFieldHashMap);
        CustomFieldUtils.changeColorBackgroundForCustomField(context, baseTaskUpdate, customFieldValueEditText, color,
                customField.getColType());

        String selectedIds = "";

        if (customFieldHashMap != null) {
            // The stored raw Value becomes selectedIds, which the single-choice setup uses below;
            // with no map it stays "".
            selectedIds = customFieldHashMap.get("Value").toString();
            customFieldValueEditText.setTag(R.id.customfieldSelectedIds, selectedIds);
        }

        // Phone, e-mail and URL fields show display text, while the raw value is kept in the tag
        // so later saves and links use the unaltered string.
        if (TaskUtils.isPhoneEmailOrUrlFieldsType(customField.getColType())) {
            customFieldValueEditText.setTag(R.id.value, customFieldValueString);
            customFieldValueEditText.setText(CustomFieldUtils.getDisplayText((String) customFieldValueString));
        } else {
            customFieldValueEditText.setText(customFieldValueString);

        }
        customFieldValueEditText.setTag(customFieldKey);

        // The watcher is added only after the initial setText calls, so filling the box from
        // stored data records no change; only later edits and picker results reach the request.
        customFieldValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 80: single choice list field
                if (customField.getColType() == CustomFieldHelper.CIRCULAR_CHOOSER_ITEM_COL_TYPE_80) {
                    // Reads the value stored for this key in the task's map, or "" when the entry
                    // or its Value is absent, and passes that with the key from the tag.
                    LinkedTreeMap customFieldMap = taskCustomFieldHashMap.get(customFieldKey);
                    String oldListSelectValue = (customFieldMap != null && customFieldMap.get("Value") != null) ? customFieldMap.get("Value").toString() : "";
                    baseTaskUpdate.setupCustomFieldValueForRequest(oldListSelectValue, (String) customFieldValueEditText.getTag());
                // 2: date/time field
                } else if (customField.getColType() == CustomFieldHelper.DATE_TIME_ITEM_COL_TYPE_2) {
                    String newValue = "";
                    // Tries the full date format first and falls back to the short one; the
                    // finally block reformats with time only when a parse succeeded. If both fail,
                    // the outer catch only logs, so newValue stays "" and an empty value is sent,
                    // as when the box is cleared.
                    try {
                        String time = s.toString();
                        Date date = null;
                        try {
                            date = Formatters.SIMPLE_DATE_FORMAT.parse(time);
                        } catch (ParseException exception) {
                            date = Formatters.SIMPLE_DATE_FORMAT_SHORT.parse(time);
                        } finally {
                            if (date != null) {
                                newValue = Formatters.SIMPLE_DATE_FORMAT_WITH_TIME.format(date);
                            }
                        }
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                    baseTaskUpdate.setupCustomFieldValueForRequest(newValue, (String) customFieldValueEditText.getTag());
                // 90: multi choice list field
                } else if (customField.getColType() != CustomFieldHelper.MULTI_CHOICE_ITEM_COL_TYPE_90 &&
                        !TaskUtils.isPhoneEmailOrUrlFieldsType(customField.getColType())) {
                    baseTaskUpdate.setupCustomFieldValueForRequest(s.toString(), (String) customFieldValueEditText.getTag());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initViewDetailsByColType(customField, inflater, listSelectedItems, customFieldValueString, selectedIds, customFieldKey,
                customFieldValueEditText, customFieldNameTextView);

        // In new-task creation the box loses its background and is centred vertically; otherwise
        // it is only aligned to the start.
        if (baseTaskUpdate.isNewTaskCreation()) {
            customFieldValueEditText.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            customFieldValueEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        } else {
            customFieldValueEditText.setGravity(Gravity.START);
        }

        // 4: numeric field
        if (customField.getColType() == CustomFieldHelper.NUMBER_ITEM_COL_TYPE_4) {
            // The numeric keyboard allows a sign and a decimal point, so values such as -2.5 can
            // be typed.
            customFieldValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // This block runs after initViewDetailsByColType, so for every type it covers, its
        // name-tap listener replaces any set there; tapping the name focuses the box and shows the
        // keyboard.
        if (customField.getColType() != CustomFieldHelper.CIRCULAR_CHOOSER_ITEM_COL_TYPE_80 &&
                customField.getColType() != CustomFieldHelper.MULTI_CHOICE_ITEM_COL_TYPE_90 &&
                customField.getColType() != CustomFieldHelper.DATE_TIME_ITEM_COL_TYPE_2) {

            customFieldValueEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            customFieldNameTextView.setOnClickListener((v) -> {
                customFieldValueEditText.requestFocus();
                AndroidUtils.showKeyboard(customFieldValueEditText);
            });
        }

        return view;
    }

    /**
     * Chooses the tap behaviour by column type; each branch makes the box non-typable and binds
     * one listener to both the box and the name label, so either tap opens the same chooser.
     */
    private void initViewDetailsByColType(SortModel customField, LayoutInflater inflater, List<ListItem> listSelectedItems,
                                          CharSequence customFieldValueString, String selectedIds, String customFieldKey,
                                          EditText customFieldValueEditText, TextView customFieldNameTextView) {
        if (customField.getColType() == CustomFieldHelper.CIRCULAR_CHOOSER_ITEM_COL_TYPE_80) {
            initEditTextParams(customFieldValueEditText);

            if (baseTaskUpdate != null) {
                // The stored selected ids are passed to the task update before any tap, and only
                // when an update object exists.
                CustomFieldUtils.setSelectionUpdate(baseTaskUpdate, listSelectedItems, selectedIds, customFieldKey);
            }
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customFieldCircularChooserManager.handleClickOnCircularChooserCustomField(customField, inflater, listSelectedItems, customFieldValueEditText);
                    AndroidUtils.hideKeyboard(customFieldValueEditText);

                }
            };
            customFieldValueEditText.setOnClickListener(listener);
            customFieldNameTextView.setOnClickListener(listener);

        } else if (customField.getColType() == CustomFieldHelper.MULTI_CHOICE_ITEM_COL_TYPE_90) {
            initEditTextParams(customFieldValueEditText);

            if (baseTaskUpdate != null) {
                // The multi-choice setup works from the displayed value string rather than
                // selectedIds.
                CustomFieldUtils.setMultiSelectionUpdate(baseTaskUpdate, listSelectedItems, customField, customFieldValueString, customFieldKey);
            }
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customFieldMultiChoiceManager.handleClickOnMultiChoiceCustomField(customField, inflater, listSelectedItems, customFieldKey, customFieldValueEditText);
                    AndroidUtils.hideKeyboard(customFieldValueEditText);

                }
            };
            customFieldValueEditText.setOnClickListener(listener);
            customFieldNameTextView.setOnClickListener(listener);

        } else if (customField.getColType() == CustomFieldHelper.DATE_TIME_ITEM_COL_TYPE_2) {
            initEditTextParams(customFieldValueEditText);
            initDateTimePickerDialog(customFieldValueEditText, customFieldNameTextView);

        } else if (TaskUtils.isPhoneEmailOrUrlFieldsType(customField.getColType())) {
            initEditTextParams(customFieldValueEditText);

            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogUtils.showCustomFieldDialog(context, customFieldValueEditText, customFieldNameTextView.getText().toString(),
                            customField.getColType(), new SaveCustomFieldValueListener() {
                                @Override
                                public void onSaveCustomFieldValue(String newCustomFieldValue) {
                                    // The save callback keys the value by the field id rather than
                                    // the box tag, then updates the raw tag and the display text;
                                    // the watcher skips these types, so this setText records
                                    // nothing a second time.
                                    baseTaskUpdate.setupCustomFieldValueForRequest(newCustomFieldValue, customField.getId().toString());
                                    customFieldValueEditText.setTag(R.id.value, newCustomFieldValue);
                                    customFieldValueEditText.setText(CustomFieldUtils.getDisplayText(newCustomFieldValue));
                                }
                            });

                }
            };
            customFieldValueEditText.setOnClickListener(listener);
            customFieldNameTextView.setOnClickListener(listener);


        }
    }

    /**
     * One Calendar, created when the view is built, is shared by both listeners and by every later
     * opening, so the last pick seeds the next. A chosen date resets the time to 00:00 and a
     * following time pick sets hour and minute on that same day, for example day then 14:30. Each
     * setText fires the watcher, which re-parses the shown text into the request value.
     */
    private void initDateTimePickerDialog(EditText customFieldValueEditText, TextView customFieldNameTextView) {
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);

            customFieldValueEditText.setText(Formatters.getUIDateString(calendar.getTime()));

        };

        final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                customFieldValueEditText.setText(Formatters.getUIDateString(calendar.getTime()));

            }
        };

        // The dialog's positive button only hides the keyboard; the values are written by the date
        // and time listeners.
        DialogInterface.OnClickListener positiveCallBack = (dialog, which) -> {
            AndroidUtils.hideKeyboard(customFieldValueEditText);
        };

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtils.createDatePickerDialog(context, dateSetListener, timeSetListener, calendar, null, positiveCallBack,
                        customFieldValueEditText.getText().toString());
                // The keyboard is hidden after the dialog is requested, because the box is not
                // meant for typing.
                AndroidUtils.hideKeyboard(customFieldValueEditText);
            }
        };
        customFieldValueEditText.setOnClickListener(listener);
        customFieldNameTextView.setOnClickListener(listener);
    }


    /**
     * Read-only counterpart of the edit view: it colours the value the same way but records
     * nothing into the task update.
     */
    public View getViewForTexCustomField(FlowLayout customFieldContainer, SortModel customField, LayoutInflater inflater,
                                         List<ListItem> listSelectedItems, LinkedTreeMap<String, LinkedTreeMap> taskCustomFieldsHashMap,
                                         CharSequence customFieldValueString) {

        View view = inflater.inflate(R.layout.textbox_custom_field, customFieldContainer, false);
        TextView customFieldValueTextView = view.findViewById(R.id.customFieldValue);

        String color = CustomFieldUtils.getColorForCertainCustomField(customField, listSelectedItems, taskCustomFieldsHashMap);
        CustomFieldUtils.changeColorBackgroundForCustomField(context, baseTaskUpdate, customFieldValueTextView, color,
                customField.getColType());

        if (TaskUtils.isPhoneEmailOrUrlFieldsType(customField.getColType())) {
            handleTextForPhoneEmailOrLinkColType(customFieldContainer, customField, customFieldValueString, customFieldValueTextView);
        } else {
            customFieldValueTextView.setText(customFieldValueString);
        }

        // date/time and numeric values are not linkified
        if (customField.getColType() != CustomFieldHelper.DATE_TIME_ITEM_COL_TYPE_2 && customField.getColType() != CustomFieldHelper.NUMBER_ITEM_COL_TYPE_4) {
            // Every other type, phone, e-mail and URL included, gets link styling and a linkify
            // check.
            TaskUtils.setLinkParamsOnTextView(customFieldValueTextView);
            TaskUtils.checkTextViewLinkify(customFieldValueTextView);
        }

        return view;
    }

    private void handleTextForPhoneEmailOrLinkColType(FlowLayout customFieldContainer, SortModel customField, CharSequence customFieldValueString,
                                                      TextView customFieldValueTextView) {
        // A space is appended so the text always ends with a non-link character. For display text
        // "abc" the string is "abc " (length 4): the link span covers 0 to 3 and the click span
        // covers 3 to 4.
        String customFieldDisplayValue = CustomFieldUtils.getDisplayText(customFieldValueString.toString()) + " ";
        SpannableString spannableString = new SpannableString(customFieldDisplayValue);

        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The target is built from the raw value, not the display text, so shortened
                // display text does not change what is opened.
                String link = CustomFieldUtils.getLink((String) customFieldValueString);
                // 6: link field, 5: e-mail field, otherwise phone field
                if (customField.getColType() == CustomFieldHelper.LINK_ITEM_COL_TYPE_6) {
                    IntentUtils.openLinkInBrowser(context, link);
                } else if (customField.getColType() == CustomFieldHelper.EMAIL_ITEM_COL_TYPE_5) {
                    IntentUtils.sendEmail(context, link);
                } else {
                    IntentUtils.callContact(context, link);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the trailing space forwards a click to the container instead of opening
                // the link.
                customFieldContainer.performClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(linkSpan, 0, customFieldDisplayValue.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickSpan, customFieldDisplayValue.length() - 1, customFieldDisplayValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        customFieldValueTextView.setText(spannableString);
        // LinkMovementMethod is what lets the spans receive taps; the transparent highlight hides
        // the pressed-span highlight.
        customFieldValueTextView.setMovementMethod(LinkMovementMethod.getInstance());
        customFieldValueTextView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Checked only when the value equals exactly "1"; any other string, "true" included, shows the
     * box unchecked.
     */
    public View getViewForCheckBoxCustomField(FlowLayout customFieldContainer, LayoutInflater inflater, CharSequence customFieldValueString,
                                              String customFieldKey) {
        final View view = inflater.inflate(R.layout.checkbox_custom_field, customFieldContainer, false);
        final CheckBox customFieldCheckBox = view.findViewById(R.id.customFieldValue);
        final TextView customFieldNameTextView = view.findViewById(R.id.customFieldName);

        customFieldCheckBox.setChecked(customFieldValueString.equals("1"));

        if (!isCustomFieldUpdate && baseTaskUpdate != null) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.
                    custom_field_value_text_field_height));
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

            params.setMarginStart(CommonUtils.dpToPx(2));

            customFieldCheckBox.setLayoutParams(params);
        }

        // Without a task update the box is display-only: no listener is attached and its container
        // takes weight 1 in the row.
        if (baseTaskUpdate == null) {
            LinearLayout linearLayout = view.findViewById(R.id.customFieldCheckBoxContainer);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.custom_field_value_text_field_height));
            params.weight = 1;
            linearLayout.setLayoutParams(params);
        } else {

            customFieldCheckBox.setClickable(true);
            // The tag carries the request key read back in the click listener.
            customFieldCheckBox.setTag(customFieldKey);

            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (baseTaskUpdate != null) {
                        // A CheckBox toggles before its click listener runs, so isChecked already
                        // gives the new state: a tap on an unchecked box records "1".
                        baseTaskUpdate.setupCustomFieldValueForRequest(customFieldCheckBox.isChecked() ? "1" : "0",
                                (String) customFieldCheckBox.getTag());
                    }
                }
            };

            // A tap on the name toggles the box as a tap on the box does.
            customFieldNameTextView.setOnClickListener(v -> customFieldCheckBox.performClick());
            customFieldCheckBox.setOnClickListener(listener);
        }
        return view;
    }



    /**
     * TYPE_NULL keeps the soft keyboard from typing, and with focus-in-touch turned off a single
     * tap reaches the click listener instead of only focusing the box; the text stays selectable
     * for copying.
     */
    private void initEditTextParams(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextIsSelectable(true);
        editText.setFocusableInTouchMode(false);
    }

}
