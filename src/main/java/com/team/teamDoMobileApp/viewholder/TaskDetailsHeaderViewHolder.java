/*
 * Binds the header of a task details list: title, status, last update label, number, favorite
 * checkbox, a collapsible block of custom fields, and lists of subtasks and contacts.
 * setHeaderViewHolder must run before any click handler fires, because it stores the header model,
 * the task and the custom field helper that the other methods read. It fills the header and wires
 * the clicks, then calls setupCustomFieldsInHeader and fillSubTasksContacts. The latter picks one
 * of four arrangements for the two lists and inflates one row per item, and clicks go back through
 * TaskDetailsFragmentAdapterListener.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.helper.CustomFieldHelper;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.team.teamDoMobileApp.model.ContactModel;
import com.team.teamDoMobileApp.model.TaskDetailsHeaderModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.team.teamDoMobileApp.utils.TimeUtils;
import com.wefika.flowlayout.FlowLayout;
import com.xwray.groupie.ViewHolder;

import java.text.ParseException;
import java.util.List;

public class TaskDetailsHeaderViewHolder extends ViewHolder {
    @BindView(R.id.textViewSeparator)
    TextView textViewSeparator;
    @BindView(R.id.textViewSeparatorSubTask)
    TextView textViewSeparatorSubTask;
    @BindView(R.id.linearLayoutSubTasks)
    LinearLayout linearLayoutSubTasks;
    @BindView(R.id.linearLayoutContacts)
    LinearLayout linearLayoutContacts;
    /**
     * Created from the item view's context and reused to inflate every subtask and contact row.
     */
    private LayoutInflater inflater;
    @BindView(R.id.checkboxTaskDetailsFavorite)
    CheckBox mCheckboxTaskDetailsFavorite;
    @BindView(R.id.flowLayoutTaskDetailsHeader)
    FlowLayout mFlowLayoutTaskDetailsHeader;
    @BindView(R.id.imageViewTaskDetailsStatusIcon)
    ImageView mImageViewTaskDetailsStatusIcon;
    @BindView(R.id.relativeLayoutTaskDetailsHeader)
    RelativeLayout mRelativeLayoutTaskDetailsHeader;
    @BindView(R.id.textViewTaskDetailsLastUpdateDate)
    TextView mTextViewTaskDetailsLastUpdateDate;
    @BindView(R.id.textViewTaskDetailsNumber)
    TextView mTextViewTaskDetailsNumber;
    @BindView(R.id.textViewTaskDetailsStatus)
    TextView mTextViewTaskDetailsStatus;
    @BindView(R.id.textViewTaskDetailsTitle)
    TextView mTextViewTaskDetailsTitle;
    @BindView(R.id.customFieldsFlowLayout)
    FlowLayout customFieldsFlowLayout;
    @BindView(R.id.moreTextView)
    TextView moreTextView;
    @BindView(R.id.separatorView)
    View separatorView;
    @BindView(R.id.closeCustomFieldsImageView)
    ImageView closeCustomFieldsImageView;
    /**
     * Replaced on each bind. setupCustomFieldsInHeader and setSubTasksContactsSettings read its
     * custom fields, and taskModel is the task it holds.
     */
    private TaskDetailsHeaderModel taskDetailsHeaderModel;
    private TaskModel taskModel;
    private TaskDetailsFragmentAdapterListener detailsFragmentAdapterListener;
    private UserStateController userStateController;
    private CustomFieldHelper customFieldHelper;
    /**
     * ButterKnife.bind fills the annotated views from v, so it must run before any bound field is
     * used.
     */
    public TaskDetailsHeaderViewHolder(View v, TaskDetailsFragmentAdapterListener listener) {
        super(v);
        ButterKnife.bind(this, v);
        inflater = LayoutInflater.from(itemView.getContext());
        detailsFragmentAdapterListener = listener;
        userStateController = UserStateController.getInstance();
    }

    public void setHeaderViewHolder(CustomFieldHelper customFieldHelper,TaskDetailsHeaderModel taskDetailsHeaderModel) {
        this.taskDetailsHeaderModel = taskDetailsHeaderModel;
        this.customFieldHelper = customFieldHelper;
        taskModel = taskDetailsHeaderModel.getTaskModel();
        // With no task the method sets nothing, so the views keep whatever an earlier bind left in
        // them.
        if (taskModel != null) {
            mRelativeLayoutTaskDetailsHeader.setVisibility(View.VISIBLE);
            TaskUtils.setGravityView(taskModel.getTitle(), mTextViewTaskDetailsTitle);
            TaskUtils.setLinkParamsOnTextView(mTextViewTaskDetailsTitle);
            TaskUtils.setDataInRoundedBoxView(mFlowLayoutTaskDetailsHeader, taskModel, itemView.getContext());
            TaskUtils.checkTextViewLinkify(mTextViewTaskDetailsTitle);
            TaskUtils.statusIconConfigure(itemView.getContext(), taskModel, mTextViewTaskDetailsStatus, mImageViewTaskDetailsStatusIcon);
            // dateString stays null when the task has no last update or its text cannot be parsed,
            // and setText(null) then leaves the date view empty.
            String dateString = null;
            try {
                if (taskModel.getLastUpdate() != null) {
                    dateString = TimeUtils.getDateFormat(itemView.getContext(), taskModel.getLastUpdate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTextViewTaskDetailsLastUpdateDate.setText(dateString);

            // The number is set only when present, so a task without one keeps the text from a
            // previous bind.
            if (taskModel.getIdPerCompany() != null) {
                mTextViewTaskDetailsNumber.setText(taskModel.getIdPerCompany().toString());
            }

            mCheckboxTaskDetailsFavorite.setChecked(taskModel.getIsFavorite());
            // The CheckBox toggles its own checked state on click. Flipping the model flag here
            // keeps the two in step, since setChecked made them equal, and the listener receives
            // the new value as 1 or 0.
            mCheckboxTaskDetailsFavorite.setOnClickListener(v -> {
                taskModel.setIsFavorite(!taskModel.getIsFavorite());
                detailsFragmentAdapterListener.onFavoriteClick(taskModel.getId(), taskModel.getIsFavorite() ? 1 : 0);
            });
            // The show-details choice is saved in shared preferences, so it carries over to other
            // tasks. Both buttons save it and then rebuild the block from the saved value.
            closeCustomFieldsImageView.setOnClickListener(view -> {
                SharedPreferencesUtils.saveShowCustomFieldDetails(false);
                setupCustomFieldsInHeader();
            });

            moreTextView.setOnClickListener(view -> {
                SharedPreferencesUtils.saveShowCustomFieldDetails(true);
                setupCustomFieldsInHeader();
            });
            // A tap on the fields is reported only when UserStateController says actions are
            // available for the active user.
            customFieldsFlowLayout.setOnClickListener(v -> {
                if(userStateController.isActionsAvailableForActiveUser()) {
                    detailsFragmentAdapterListener.didPressedCustomField();
                }
            });
            // These run last because both read the fields stored above. fillSubTasksContacts also
            // checks the custom fields to decide on the separator.
            setupCustomFieldsInHeader();
            fillSubTasksContacts();
        }
    }

    private void setupCustomFieldsInHeader() {
        // With no custom fields, the block's views are hidden, as the layout starts them.
        if(taskDetailsHeaderModel.getCustomFields() == null || taskDetailsHeaderModel.getCustomFields().size() == 0) {
            moreTextView.setVisibility(View.GONE);
            closeCustomFieldsImageView.setVisibility(View.GONE);
            customFieldsFlowLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            return;
        }

        // Clearing the children first keeps repeated calls, from rebinding or from the more and
        // close buttons, from adding the same fields twice. The GONE here is replaced just below.
        customFieldsFlowLayout.removeAllViews();
        customFieldsFlowLayout.setVisibility(View.GONE);

        // Collapsed shows only the more button. Expanded shows the fields, the close button and
        // the separator, and only that state builds field views through CustomFieldHelper.
        boolean showCustomFieldDetails = SharedPreferencesUtils.getIsShowCustomFieldDetails();
        moreTextView.setVisibility(showCustomFieldDetails ? View.GONE : View.VISIBLE);
        closeCustomFieldsImageView.setVisibility(showCustomFieldDetails ? View.VISIBLE : View.GONE);
        customFieldsFlowLayout.setVisibility(showCustomFieldDetails ? View.VISIBLE : View.GONE);
        separatorView.setVisibility(showCustomFieldDetails ? View.VISIBLE : View.GONE);
        if(!showCustomFieldDetails)
            return;


        customFieldHelper.setupCustomFields(customFieldsFlowLayout,taskDetailsHeaderModel.getCustomFields(),taskDetailsHeaderModel.getListItems());
    }

    /**
     * Old rows are removed first because the holder can be bound again. A list counts as present
     * only when its count is non-zero and the list itself is non-null.
     */
    private void fillSubTasksContacts() {
        linearLayoutSubTasks.removeAllViews();
        linearLayoutContacts.removeAllViews();
        boolean isSubtasks, isContacts;
        isSubtasks = taskModel.getSubIssuesCount() != 0 && taskModel.getSubIssues() != null;
        isContacts = taskModel.getContactsCount() != 0 && taskModel.getContacts() != null;
        // Visibility and placement are settled before any row is added.
        setSubTasksContactsSettings(isSubtasks, isContacts);
        fillSubTasks(isSubtasks);
        fillContacts(isContacts);
    }

    private void fillSubTasks(boolean isSubtasks) {
        if (isSubtasks) {
            List<TaskModel> subIssues = taskModel.getSubIssues();
            if (subIssues != null) {
                // Inside this loop taskModel names the subtask, not the field, so the title and
                // status below are the subtask's.
                for (int i = 0; i <= subIssues.size() - 1; i++) {
                    TaskModel taskModel = subIssues.get(i);
                    // Inflated with the parent for its layout params but not attached, then added
                    // at the end of the loop body.
                    View view = inflater.inflate(R.layout.subtask_line, linearLayoutSubTasks, false);
                    ImageView imageViewSubtaskIcon = view.findViewById(R.id.imageViewSubtaskIcon);
                    TextView textViewSubTask = view.findViewById(R.id.textViewSubTask);
                    textViewSubTask.setText(taskModel.getTitle());
                    // Only the last row gets a bottom border line.
                    if (i == subIssues.size() - 1) {
                        addBottomBorder(view);
                    }
                    // The clicked subtask is found again by the row's title, and the first subtask
                    // with that exact title wins. With duplicate titles every such row opens the
                    // first one, and with no match the listener gets 0, an empty id and 0.
                    view.setOnClickListener(v -> {
                        TextView textView = v.findViewById(R.id.textViewSubTask);
                        int taskId = 0;
                        String cloudId = "";
                        int projectId = 0;
                        for (int k = 0; k <= subIssues.size() - 1; k++) {
                            if (textView.getText().toString().equals(subIssues.get(k).getTitle())) {
                                taskId = subIssues.get(k).getId();
                                cloudId = subIssues.get(k).getGuid();
                                projectId = subIssues.get(k).getProjectId();
                                break;
                            }
                        }
                        detailsFragmentAdapterListener.onSubtaskClick(taskId, cloudId, projectId);
                    });
                    // A completed subtask gets the ic_subtask_mark_complete icon; other statuses keep
                    // the layout's icon.
                    if (taskModel.getStatusId() == TaskUtils.COMPLETED) {
                        imageViewSubtaskIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_subtask_mark_complete));
                    }
                    linearLayoutSubTasks.addView(view);
                }
            }
        }
    }

    /**
     * Each contact row shows a company or person icon and the name, then one flowing entry per
     * email followed by one per phone, all built through TaskUtils.
     */
    private void fillContacts(boolean isContacts) {
        if (isContacts) {
            List<ContactModel> contactModels = taskModel.getContacts();
            if (contactModels != null) {
                for (int i = 0; i <= contactModels.size() - 1; i++) {
                    View view = inflater.inflate(R.layout.contacts_item, linearLayoutContacts, false);
                    ImageView imageViewContactIcon = view.findViewById(R.id.imageViewContactIcon);
                    TextView textViewContactFirstLastName = view.findViewById(R.id.textViewContactFirstLastName);
                    FlowLayout flowLayoutContactEmailTel = view.findViewById(R.id.flowLayoutContactEmailTel);
                    ContactModel model = contactModels.get(i);
                    imageViewContactIcon.setImageResource(model.getIsCompany() ? R.drawable.ic_contact_company : R.drawable.ic_contact_people);
                    textViewContactFirstLastName.setText(model.getName());
                    // getEmails and getPhones are read with no null check, so each contact needs
                    // both lists, even if empty.
                    for (int j = 0; j <= model.getEmails().size() - 1; j++) {
                        TaskUtils.setFlowLayoutText(flowLayoutContactEmailTel, TaskUtils.createSpannableContact(itemView.getContext(), model.getEmails().get(j)), itemView.getContext());
                    }
                    for (int h = 0; h <= model.getPhones().size() - 1; h++) {
                        TaskUtils.setFlowLayoutText(flowLayoutContactEmailTel, TaskUtils.createSpannableContact(itemView.getContext(), model.getPhones().get(h)), itemView.getContext());
                    }
                    if (i == contactModels.size() - 1) {
                        addBottomBorder(view);
                    }
                    linearLayoutContacts.addView(view);
                }
            }
        }
    }

    /**
     * Appends a full-width line in separator_color, as tall as CommonUtils.dpToPx(1). The row's
     * root view must be a LinearLayout, or the cast throws ClassCastException.
     */
    private void addBottomBorder(View view) {
        View bottomBorder;
        bottomBorder = new TextView(itemView.getContext());
        bottomBorder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(1)));
        bottomBorder.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.separator_color));
        ((LinearLayout) view).addView(bottomBorder);
    }

    /**
     * Chooses among four arrangements: both lists, contacts only, subtasks only, or neither. The
     * params are the views' own RelativeLayout params, so rules added here stay on them.
     */
    private void setSubTasksContactsSettings(boolean isSubtasks, boolean isContacts) {
        boolean isShowSeparatorView = true;
        RelativeLayout.LayoutParams layoutParamsSeparator = (RelativeLayout.LayoutParams) textViewSeparator.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSubTasks = (RelativeLayout.LayoutParams) linearLayoutSubTasks.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsContacts = (RelativeLayout.LayoutParams) linearLayoutContacts.getLayoutParams();
        // Both: contacts sit above subtasks, and the separator goes below the subtasks.
        if (isSubtasks && isContacts) {
            visibleViews(layoutParamsSeparator, layoutParamsSubTasks, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        } else if (isContacts && !isSubtasks) {
            isShowSeparatorView = false;
            textViewSeparatorSubTask.setVisibility(View.VISIBLE);
            linearLayoutSubTasks.setVisibility(View.GONE);
            linearLayoutContacts.setVisibility(View.VISIBLE);
            layoutParamsSeparator.addRule(RelativeLayout.BELOW, R.id.linearLayoutContacts);
            textViewSeparator.setLayoutParams(layoutParamsSeparator);
            layoutParamsContacts.addRule(RelativeLayout.BELOW, R.id.textViewSeparatorSubTask);
            layoutParamsContacts.bottomMargin = CommonUtils.dpToPx(40);
            linearLayoutContacts.setLayoutParams(layoutParamsContacts);
        } else if(isSubtasks && !isContacts) {
            visibleViews(layoutParamsSeparator, layoutParamsSubTasks, View.VISIBLE, View.VISIBLE, View.GONE);
        } else {
            linearLayoutSubTasks.setVisibility(View.GONE);
            linearLayoutContacts.setVisibility(View.GONE);
            textViewSeparatorSubTask.setVisibility(View.GONE);
        }
        // Without custom fields (a null or empty list) the separator becomes INVISIBLE, which still
        // takes space.
        if (isShowSeparatorView && (taskDetailsHeaderModel.getCustomFields() == null || taskDetailsHeaderModel.getCustomFields().isEmpty())) {
            textViewSeparator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by the both-lists and subtasks-only cases. It sets the three visibilities, places the
     * separator below the subtasks and places the subtasks below the contacts.
     */
    private void visibleViews(RelativeLayout.LayoutParams layoutParamsSeparator, RelativeLayout.LayoutParams layoutParamsSubTasks, int separatorSubTask, int subtasksVisibility, int contactsVisibility) {

        textViewSeparatorSubTask.setVisibility(separatorSubTask);
        linearLayoutSubTasks.setVisibility(subtasksVisibility);
        linearLayoutContacts.setVisibility(contactsVisibility);
        layoutParamsSeparator.addRule(RelativeLayout.BELOW, R.id.linearLayoutSubTasks);
        textViewSeparator.setLayoutParams(layoutParamsSeparator);
        layoutParamsSubTasks.addRule(RelativeLayout.BELOW, R.id.linearLayoutContacts);
    }
}
