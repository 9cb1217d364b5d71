/*
 * Binds TaskModel values to list and detail views: status and priority indicators, read state and
 * last-update date, project or due-date labels, chip rows in a FlowLayout, link detection and
 * clickable contact text. The project label, the due-date view and the chip row all depend on
 * isHideProject, which reads the default and current project ids from SharedPreferencesUtils. Date
 * chips come from getDataColor, which formats through TimeUtils and yields null on a parse
 * failure, and setParametersRoundedBoxView skips null text, so a bad date adds no chip. The static
 * maps describe each ActionType value by title, drawable and flag, and are rebuilt on each call.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.enumeration.ActionType;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.helpers.MapperHelper;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.wefika.flowlayout.FlowLayout;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskUtils {
    /**
     * Passed as a resource id to mean no title prefix; createSpannableStr then returns the bare
     * value.
     */
    public static final int NO_TITLE_VALUE = -1;

    /**
     * Status ids compared against task.getStatusId(); there is no constant for 4.
     */
    public static final int OPEN = 1;
    public static final int FOR_APPROVAL = 2;
    public static final int COMPLETED = 3;
    public static final int CANCELED = 5;

    /**
     * Priority ids, where a lower number means higher priority: URGENT is 1 and LOW is 4.
     */
    public static final int HIGH = 2;
    public static final int URGENT = 1;
    public static final int MEDIUM = 3;
    public static final int LOW = 4;

    /**
     * Both views start hidden; then at most one status branch shows text or an icon, and the
     * recurrence check runs last so a matching recurrence replaces any status icon with the
     * refresh icon and hides the percentage.
     */
    public static void statusIconConfigure(Context context, TaskModel task, TextView textView, ImageView imageView) {
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // The percentage shows only for open tasks with some progress; an open task at 0 leaves
        // both views hidden.
        if (task.getStatusId() == OPEN && task.getCompletion() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(task.getCompletion() + "%");
            imageView.setVisibility(View.GONE);
        } else if (task.getStatusId() == FOR_APPROVAL) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_task_mark));
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else if (task.getStatusId() == COMPLETED) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_task_mark_complete));
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else if (task.getStatusId() == CANCELED) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete_task));
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
        if (task.getRecurrence() != null) {
            if (task.getRecurrence().equals(context.getText(R.string.recurrence))) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_task_refresh));
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only URGENT (red) and HIGH (blue) show the bar; other priorities use INVISIBLE rather than
     * GONE, so the bar keeps its space in the layout.
     */
    public static void priorityIndicatorConfigure(Context context, TaskModel task, TextView textView) {
        textView.setVisibility(View.INVISIBLE);
        if (task.getPriorityId() == URGENT) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.red_color));
            textView.setVisibility(View.VISIBLE);
        } else if (task.getPriorityId() == HIGH) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_priority));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unread tasks get a bold title and a dark blue date. When the date cannot be parsed the
     * exception is printed and the view keeps whatever text it had before.
     */
    public static void lastUpdateDateConfigure(Context context, TaskModel task, TextView textViewTitle, TextView textView) {
        textViewTitle.setTypeface(task.getIsRead() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        textView.setTextColor(task.getIsRead() ? ContextCompat.getColor(context, R.color.update_color) : ContextCompat.getColor(context, R.color.dark_blue));
        if (task.getLastUpdate() != null) {
            try {
                textView.setText(TimeUtils.getDateFormat(context, task.getLastUpdate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The archived label is applied first; a due date, when present and the project is not hidden,
     * then overwrites it, and otherwise the view is set GONE.
     */
    public static void dueDateConfigure(Context context, TaskModel task, TextView textView) {
        TaskUtils.checkBoolean(context, task, textView);
        if (task.getDueDate() != null && !TaskUtils.isHideProject(task)) {
            TaskUtils.setDueDate(context, task.getDueDate(), textView);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private static void setDueDate(Context context, String dueDate, TextView textView) {
        if (dueDate != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(TaskUtils.getDueDateColor(context, dueDate, TaskUtils.NO_TITLE_VALUE));
        }
    }

    private static void setArchived(Context context, TaskModel task, TextView textView) {
        TaskUtils.checkBoolean(context, task, textView);
    }

    /**
     * Shows the red archived text only when isExistBoolean holds; otherwise the view is left as it
     * is.
     */
    private static void checkBoolean(Context context, TaskModel task, TextView textView) {
        if (isExistBoolean(task)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(TaskUtils.getArchivedSpan(context));
        }
    }

    /**
     * Null-safe on the Boolean archived flag and false whenever the project is hidden.
     */
    private static boolean isExistBoolean(TaskModel task) {
        return task.getIsArchived() != null && task.getIsArchived() && !isHideProject(task);
    }

    /**
     * When the project is hidden, the same view is hidden and then handed to the due-date path,
     * which makes it visible again if a due date exists; with no project name it stays GONE.
     */
    public static void projectSetTextConfigure(Context context, TaskModel task, TextView textView) {
        if (task.getProjectName() != null) {
            if (isHideProject(task)) {
                textView.setVisibility(View.GONE);
                if (isExistBoolean(task)) {
                    setArchived(context, task, textView);
                } else {
                    TaskUtils.setDueDate(context, task.getDueDate(), textView);
                }
            } else {
                textView.setText(task.getProjectName());
                textView.setVisibility(View.VISIBLE);
            }
        } else
            textView.setVisibility(View.GONE);
    }

    /**
     * True when the task belongs to the default project or when a current project id other than 0
     * is stored, that is, when the list is already limited to a single project.
     */
    static boolean isHideProject(TaskModel task) {
        return task.getProjectId() == SharedPreferencesUtils.getDefaultProjectId() || SharedPreferencesUtils.getCurrentProjectID() != 0;
    }

    /**
     * Passing true keeps the stored flag; passing false inverts it.
     */
    public static void setFavoriteValueInAdapter(boolean isFavorite, TaskModel task) {
        task.setIsFavorite(isFavorite ? task.getIsFavorite() : !task.getIsFavorite());
    }

    /**
     * Right-aligns the view when the text contains any character in U+0591 to U+05F4 of the Hebrew
     * block, left-aligns it otherwise; null text leaves the view untouched.
     */
    public static void setGravityView(String text, TextView textView) {
        if (text != null) {
            textView.setGravity(TaskUtils.isTextIvrite(text) ?
                    Gravity.RIGHT : Gravity.LEFT);
            textView.setText(text);
        }
    }

    /**
     * find() needs just one such character anywhere, so mixed text such as "abc" followed by one
     * Hebrew letter still counts.
     */
    public static boolean isTextIvrite(String text) {
        String ivritCharacter = "[\u0591-\u05F4]";
        Pattern r = Pattern.compile(ivritCharacter);
        Matcher m = r.matcher(text);
        return m.find();
    }

    public static void setGravityLayout(String text, LinearLayout linearLayout) {
        if (text != null) {
            linearLayout.setGravity(TaskUtils.isTextIvrite(text) ?
                    Gravity.RIGHT : Gravity.LEFT);
        }
    }

    public static boolean isCircularOrMultiFieldsType(Integer fieldType) {
        return fieldType == CustomFieldHelper.CIRCULAR_CHOOSER_ITEM_COL_TYPE_80 ||
                fieldType == CustomFieldHelper.MULTI_CHOICE_ITEM_COL_TYPE_90;
    }

    public static boolean isPhoneEmailOrUrlFieldsType(Integer fieldType) {
        return fieldType == CustomFieldHelper.EMAIL_ITEM_COL_TYPE_5 || fieldType == CustomFieldHelper.LINK_ITEM_COL_TYPE_6 ||
                fieldType == CustomFieldHelper.PHONE_ITEM_COL_TYPE_7;
    }

    /**
     * Encodes the direction into the type: 3 becomes 10003 when sort is true and 20003 when it is
     * false; a null type yields null.
     */
    public static Integer sortTasks(Integer searchType, Boolean sort) {
        if (searchType == null)
            return null;

        return sort ?
                (searchType + 10000) : (searchType + 20000);
    }

    /**
     * Clears the row, then adds chips in a fixed order: archived, owner, project, due date, start
     * date, status and priority. The project chip is skipped for the default project, the status
     * chip for OPEN, and the priority chip for LOW and MEDIUM, so only URGENT and HIGH appear.
     */
    public static void setDataInRoundedBoxView(FlowLayout flowLayout, TaskModel task, Context context) {
        flowLayout.removeAllViews();
        if (TaskUtils.isExistBoolean(task)) {
            setParametersRoundedBoxView(flowLayout, TaskUtils.getArchivedSpan(context), context);
        }
        if (task.getOwnerName() != null) {
            setParametersRoundedBoxView(flowLayout,
                    TaskUtils.createSpannableStr(context, R.string.assign_t, task.getOwnerName()), context);
        }
        if (task.getProjectName() != null && task.getProjectId() != SharedPreferencesUtils.getDefaultProjectId()) {
            setParametersRoundedBoxView(flowLayout,
                    TaskUtils.createSpannableStr(context, R.string.project, task.getProjectName()), context);
        }
        if (task.getDueDate() != null) {
            setParametersRoundedBoxView(flowLayout, getDueDateColor(context, task.getDueDate(), R.string.due), context);
        }
        if (task.getStartDate() != null) {
            setParametersRoundedBoxView(flowLayout, getStartDateColor(context, task.getStartDate(), R.string.start_day_title), context);
        }
        if (task.getStatusName() != null && task.getStatusId() != OPEN) {
            setParametersRoundedBoxView(flowLayout, getStatusColor(context, task), context);
        }
        if (task.getPriorityName() != null && task.getPriorityId() != LOW && task.getPriorityId() != MEDIUM) {
            setParametersRoundedBoxView(flowLayout, getPriorityColor(context, task), context);
        }
    }

    /**
     * Colours from just after the first colon to the end, so in "Due: today" only " today" is
     * coloured; with no colon indexOf gives -1 and the whole text is coloured.
     */
    static void setColorSpan(Spannable spannable, String date, int color, Context context) {
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), date.indexOf(":")
                + 1, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static void setParametersRoundedBoxView(FlowLayout flowLayout, Spannable text, Context context) {
        // A date that cannot be parsed gives no span and so no chip.
        if (text == null) return;
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4 dp above and to the right of each chip spaces out neighbours in the flow.
        lp.setMargins(0, CommonUtils.dpToPx(4), CommonUtils.dpToPx(4), 0);
        TextView textView = new TextView(context);
        textView.setTextSize(10.0f);
        textView.setGravity(Gravity.LEFT);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_box_color));
        textView.setBackgroundResource(R.drawable.border_box_task_details);
        textView.setPadding(CommonUtils.dpToPx(12), CommonUtils.dpToPx(2), CommonUtils.dpToPx(12), CommonUtils.dpToPx(2));
        textView.setLayoutParams(lp);
        flowLayout.addView(textView);
    }

    public static void setLinkParamsOnTextView(TextView textView) {
        textView.setLinksClickable(true);
        textView.setLinkTextColor(Color.BLUE);
    }

    /**
     * Turns phone-like runs into tel: links in two passes: first the form digits, space, digits in
     * parentheses, space, digits with dots, dashes or slashes, such as "1 (23) 456-789", then a
     * looser form.
     */
    public static void checkTextViewLinkify(TextView textView) {
        Pattern pattern = Pattern.compile("[0-9]+\\s\\([0-9]+\\)\\s[0-9.\\-/]+");

        Linkify.addLinks(textView, pattern, "tel:");

        // At least six digits, dots or dashes with an optional leading plus, such as
        // "+12-345-678".
        pattern = Pattern.compile("[\\+]?[0-9.-]{6,}");

        // The filter rejects a match whose neighbouring character on either side is a Latin
        // letter, so the digits in "ab123456" or "123456x" are not linked.
        Linkify.addLinks(textView, pattern, "tel:", (s, start, end) -> ((start > 0 && s.subSequence(start - 1, start).toString().matches("[a-zA-Z]+")) || (end < s.length() && s.subSequence(end, end + 1).toString().matches("[a-zA-Z]+")))
                ? false : true, null);

    }

    /**
     * Accepts an optional leading digit or minus, digits, and at most one comma or dot that must
     * be followed by a digit: "-12", "3.14" and "1,5" pass, while ".5", "12." and "-" fail.
     */
    public static boolean isValidNumberField(String text) {
        String regex = "^(\\d|-)?\\d+((,|\\.)\\d)?\\d*$";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * The text is the status title plus the mapped status value; COMPLETED colours the value with
     * the button colour, CANCELED and FOR_APPROVAL with the box text colour, and other statuses
     * get no span.
     */
    public static Spannable getStatusColor(Context context, TaskModel taskModel) {
        Spannable spannable = TaskUtils.createSpannableStr(context, R.string.stat, MapperHelper.getMappedStatusValue(taskModel.getStatusId()));
        if (taskModel.getStatusId() == COMPLETED) {
            setColorSpan(spannable, spannable.toString(), R.color.button_color, context);
        } else if (taskModel.getStatusId() == CANCELED || taskModel.getStatusId() == FOR_APPROVAL) {
            setColorSpan(spannable, spannable.toString(), R.color.text_box_color, context);
        }
        return spannable;
    }

    /**
     * With a real resource id the result is "title value"; with NO_TITLE_VALUE it is only the
     * value.
     */
    static Spannable createSpannableStr(Context context, int resourceId, String str) {
        return new SpannableString(resourceId != NO_TITLE_VALUE ? context.getText(resourceId).toString() + " " + str : str);
    }

    public static Spannable getArchivedSpan(Context context) {
        String archivedString = context.getString(R.string.archived_title);
        Spannable spannable = new SpannableString(archivedString);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_color)), 0, archivedString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The value after the colon is red for URGENT and blue for every other priority;
     * setDataInRoundedBoxView only calls this for URGENT and HIGH.
     */
    public static Spannable getPriorityColor(Context context, TaskModel taskModel) {
        Spannable spannable = TaskUtils.createSpannableStr(context, R.string.prior, MapperHelper.getMappedPriorityValue(taskModel.getPriorityId()));
        setColorSpan(spannable, spannable.toString(), taskModel.getPriorityId() == URGENT ? R.color.red_color : R.color.blue_priority, context);
        return spannable;
    }

    public static Spannable getStartDateColor(Context context, String date, int ResourceId) {
        return getDataColor(context, ResourceId, date);
    }

    public static Spannable getDueDateColor(Context context, String date, int ResourceId) {
        return getDataColor(context, ResourceId, date);
    }

    /**
     * Formats the date through TimeUtils and prefixes the title; the value part is red when
     * TimeUtils judges the formatted text to be today or tomorrow. A null date or a ParseException
     * returns null, so callers must accept null.
     */
    private static Spannable getDataColor(Context context, int resourceId, String date) {
        Spannable spannable = null;
        try {
            if (date != null) {
                spannable = TaskUtils.createSpannableStr(context, resourceId,
                        TimeUtils.getDateFormat(context, date));
            }
            if (spannable != null) {
                setColorSpan(spannable, spannable.toString(),
                        TimeUtils.isTodayOrTomorrowAddedTask(context, spannable.toString()) ?
                                R.color.red_color : R.color.text_box_color, context);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Adds one chip per user and returns their ids joined by commas: ids 7, 9 and 12 give
     * "7,9,12". An empty list adds nothing and returns null.
     */
    public static String setupUsersInFlowLayout(Context context, FlowLayout flowLayoutAssignTo, List<UserModel> assignTo) {
        flowLayoutAssignTo.removeAllViews();
        String ids = null;
        for (int i = 0; i < assignTo.size(); i++) {
            UserModel user = assignTo.get(i);
            if (i == 0) {
                ids = String.valueOf(user.getId());
            } else {
                ids += String.valueOf(user.getId());
            }
            if (i != assignTo.size() - 1) {
                ids += ",";
            }
            setParametersRoundedBoxView(flowLayoutAssignTo, new SpannableString(user.getDisplayName()), context);
        }
        return ids;
    }

    /**
     * A null emailId returns emailIds as given; a null or empty emailIds returns emailId alone;
     * otherwise the new id is appended after a comma, with no check for duplicates.
     */
    public static String addEmailIdToEmailIds(String emailId, String emailIds) {
        String ids = emailId;
        if (ids == null) {
            return emailIds;
        }
        if (emailIds != null && !emailIds.isEmpty()) {
            ids = emailIds + "," + emailId;
        }
        return ids;
    }

    public static void setupEmailOfUserInFlowLayout(Context context, FlowLayout flowLayoutAssignTo, UserModel assignTo) {
        setParametersRoundedBoxView(flowLayoutAssignTo, new SpannableString(assignTo.getDisplayName()), context);
    }

    /**
     * A new map from each ActionType value to its title string resource; types not listed give
     * null from get().
     */
    public static HashMap<Integer, Integer> getTypeTitlesResource() {
        HashMap<Integer, Integer> typeResources = new HashMap<>();
        typeResources.put(ActionType.ACTION_TYPE_NEW_TASK.getValue(), R.string.new_task);
        typeResources.put(ActionType.ACTION_TYPE_MARK_COMPLETED.getValue(), R.string.mark_as_completed);
        typeResources.put(ActionType.ACTION_TYPE_ADD_COMMENT.getValue(), R.string.add_comment_title);
        typeResources.put(ActionType.ACTION_TYPE_FORWARD.getValue(), R.string.forward_task);
        typeResources.put(ActionType.ACTION_TYPE_RETURN.getValue(), R.string.return_task);
        typeResources.put(ActionType.ACTION_TYPE_UPDATE_CUSTOM_FIELD.getValue(), R.string.update_custom_fields_task);
        typeResources.put(ActionType.ACTION_TYPE_UPDATE.getValue(), R.string.update_task);
        return typeResources;
    }

    /**
     * NEW_TASK, FORWARD and UPDATE share one assignment title and RETURN has its own; other types
     * are absent.
     */
    public static HashMap<Integer, Integer> getTypeTitlesForAssignToResource() {
        HashMap<Integer, Integer> typeResources = new HashMap<>();
        typeResources.put(ActionType.ACTION_TYPE_NEW_TASK.getValue(), R.string.assign_task_to);
        typeResources.put(ActionType.ACTION_TYPE_FORWARD.getValue(), R.string.assign_task_to);
        typeResources.put(ActionType.ACTION_TYPE_RETURN.getValue(), R.string.return_task_to);
        typeResources.put(ActionType.ACTION_TYPE_UPDATE.getValue(), R.string.assign_task_to);
        return typeResources;
    }

    /**
     * Only MARK_COMPLETED, FORWARD and RETURN have an icon; lookups for other types return null.
     */
    public static HashMap<Integer, Integer> getTypeDrawableResource() {
        HashMap<Integer, Integer> typeDrawableResources = new HashMap<>();
        typeDrawableResources.put(ActionType.ACTION_TYPE_MARK_COMPLETED.getValue(), R.drawable.ic_task_mark_complete);
        typeDrawableResources.put(ActionType.ACTION_TYPE_FORWARD.getValue(), R.drawable.ic_right_arrow);
        typeDrawableResources.put(ActionType.ACTION_TYPE_RETURN.getValue(), R.drawable.ic_left_arrow);
        return typeDrawableResources;
    }

    /**
     * A boolean per action type, true for MARK_COMPLETED, FORWARD and UPDATE and false for RETURN;
     * other types are absent.
     */
    public static HashMap<Integer, Boolean> getTypeDrawablePosition() {
        HashMap<Integer, Boolean> typePosition = new HashMap<>();
        typePosition.put(ActionType.ACTION_TYPE_MARK_COMPLETED.getValue(), true);
        typePosition.put(ActionType.ACTION_TYPE_FORWARD.getValue(), true);
        typePosition.put(ActionType.ACTION_TYPE_RETURN.getValue(), false);
        typePosition.put(ActionType.ACTION_TYPE_UPDATE.getValue(), true);
        return typePosition;
    }

    /**
     * The whole text becomes one clickable span. On click, text containing a word@word pattern is
     * sent as an email and anything else is dialled as a contact. The span reacts to taps only
     * when the view uses LinkMovementMethod, as setFlowLayoutText sets up.
     */
    public static Spannable createSpannableContact(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (Pattern.compile("[-\\.\\w]+@[-\\.\\w]+").matcher(text).find()) {
                    IntentUtils.sendEmail(context, text);
                } else
                    IntentUtils.callContact(context, text);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, spannable.length(), 0);
        // Fixed colour span across the full text, so the contact shows in the box text colour
        // rather than the link colour.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_box_color)), 0, spannable.length(), 0);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        return spannable;
    }

    /**
     * Unlike the chips, these views carry text that can be tapped: LinkMovementMethod passes taps
     * to ClickableSpans, and the transparent highlight hides the selection tint on a tap.
     */
    public static void setFlowLayoutText(FlowLayout flowLayout, Spannable text, Context context) {
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.setMargins(CommonUtils.dpToPx(4), CommonUtils.dpToPx(5), 0, CommonUtils.dpToPx(5));
        TextView textView = new TextView(context);
        textView.setTextSize(13.0f);
        textView.setGravity(Gravity.TOP);
        textView.setText(text);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setPadding(CommonUtils.dpToPx(2), 0, CommonUtils.dpToPx(2), 0);
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.selector_item_task);
        textView.setLayoutParams(lp);
        flowLayout.addView(textView);
    }
}
