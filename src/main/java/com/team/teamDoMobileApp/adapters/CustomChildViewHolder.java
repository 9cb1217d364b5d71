/*
 * Fills one task row of a grouped, expandable list from a TaskModel. This covers the title, the
 * last comment, status, priority, dates, project, owner, the favourite flag, an attachment icon
 * and up to three coloured custom-field chips. onBindViewHolder sets the texts first, because the
 * attachment step reads the title and description text to choose the left or right anchors. The
 * custom-field step sets the chips' visibility before the highlight strip and the indicator are
 * aligned to whichever row is showing. A task flagged for highlighting fades its strip once and
 * then clears the flag on the model.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.listeners.CustomChildClickListener;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.model.TaskModel;
import com.team.teamDoMobileApp.model.ui.CustomFieldUiModel;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.CustomFieldUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.team.teamDoMobileApp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * class represents view holder which has children items of view. View holder used for RecyclerView with groups.
 */
public class CustomChildViewHolder extends ChildViewHolder {

    @BindView(R.id.animationView)
    TextView animationView;

    @BindView(R.id.textViewTitle)
    TextView mTextViewTitle;

    @BindView(R.id.textViewDescription)
    TextView mTextViewDescription;

    @BindView(R.id.textViewDueDate)
    TextView mTextViewDueDate;

    @BindView(R.id.textViewProjectName)
    TextView mTextViewProjectName;

    @BindView(R.id.textViewOwnerName)
    TextView mTextViewOwnerName;

    @BindView(R.id.textViewStatus)
    TextView mTextViewStatus;

    @BindView(R.id.imageViewStatusIcon)
    ImageView mImageViewStatusIcon;

    @BindView(R.id.textViewIndicator)
    TextView mTextViewIndicator;

    @BindView(R.id.textViewLastUpdateDate)
    TextView mTextViewLastUpdateDate;

    @BindView(R.id.checkboxFavorite)
    CheckBox mCheckBoxFavorite;

    @BindView(R.id.linearLayoutTitleView)
    LinearLayout mLinearLayoutTitleView;

    @BindView(R.id.tiCustomFieldsHolder)
    LinearLayout customFieldsHolder;

    @BindView(R.id.tiCustomField1)
    TextView tiCustomField1;

    @BindView(R.id.tiCustomField2)
    TextView tiCustomField2;

    @BindView(R.id.tiCustomField3)
    TextView tiCustomField3;

    @BindView(R.id.imageViewAttachmentsCount)
    ImageView imageViewAttachmentsCount;

    /**
     * Used for resources and colours throughout binding; set after the views are bound.
     */
    Context context;

    /**
     * constructor
     *
     * @param context  current context.
     * @param itemView current item of view.
     */
    public CustomChildViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * should configure childview holder
     *
     * @param object             is data object which is used for initializing view holder.
     * @param projectsList       list of projects.
     * @param customFieldsList   custom fields list
     * @param customChildListener custom listener
     * @param isSelectedItem     is selected item currently
     */
    public void onBindViewHolder(Object object, List<SortModel> projectsList,
                                    List<ListItem> customFieldsList,
                                    CustomChildClickListener customChildListener, boolean isSelectedItem) {
        // The object must be a TaskModel; any other type throws ClassCastException here.
        TaskModel taskModel = (TaskModel) object;
        // Entries taken from projectsList for this task's project id; only the custom-field step
        // uses them.
        List<SortModel> sortModels = CommonUtils.getFilterByFieldsInProjects(taskModel.getProjectId(), projectsList);
        setBackgroundAnimationColor(context, isSelectedItem, taskModel);
        // A tap reports to the listener and stops any running highlight fade on the strip.
        itemView.setOnClickListener(view -> {
            customChildListener.clickOnItem();
            animationView.clearAnimation();
        });
        TaskUtils.setGravityView(taskModel.getTitle(), mTextViewTitle);
        // A task without a comment clears the line, so a reused row does not keep the last task's comment.
        TaskUtils.setGravityView(taskModel.getLastComment() == null ? "" : taskModel.getLastComment(), mTextViewDescription);
        // Set from the model on every bind, which also overwrites the state a recycled row had.
        mCheckBoxFavorite.setChecked(taskModel.getIsFavorite());
        mCheckBoxFavorite.setOnClickListener(view -> {
            customChildListener.clickCheckBoxFavourite();
        });
        TaskUtils.statusIconConfigure(context, taskModel, mTextViewStatus, mImageViewStatusIcon);
        TaskUtils.priorityIndicatorConfigure(context, taskModel, mTextViewIndicator);
        TaskUtils.lastUpdateDateConfigure(context, taskModel, mTextViewTitle, mTextViewLastUpdateDate);
        // Must come after the title and description texts are set, since the anchor choice reads
        // those views' current text.
        setAttachmentDrawableByCount(taskModel);
        setTaskBaseParameters(sortModels, customFieldsList, taskModel);
    }

    /**
     * The project, due date and owner boxes share one layout params object, the rounded background
     * and the text colour; custom fields are handled last.
     */
    private void setTaskBaseParameters(List<SortModel> sortModels, List<ListItem> customFieldsList, TaskModel taskModel) {
        TaskUtils.projectSetTextConfigure(context, taskModel, mTextViewProjectName);
        TaskUtils.dueDateConfigure(context, taskModel, mTextViewDueDate);
        mTextViewOwnerName.setText(taskModel.getOwnerName());
        TextView[] textviews = {mTextViewProjectName, mTextViewDueDate, mTextViewOwnerName};
        setLayoutParametersForRoundedBox(textviews);
        for (TextView textView : textviews) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_corners));
            textView.setTextColor(context.getResources().getColor(R.color.text_box_color));
        }
        setCustomFields(taskModel, sortModels, customFieldsList);
    }

    /**
     * Title and description are re-anchored on every bind, since a recycled row may have shown a
     * task with a different attachment count.
     */
    private void setAttachmentDrawableByCount(TaskModel taskModel) {
        setLayoutParamsForTitle(mTextViewTitle, taskModel.getAttachmentsCount());
        setLayoutParamsForTitle(mTextViewDescription, taskModel.getAttachmentsCount());
        if (taskModel.getAttachmentsCount() > 0) {
            imageViewAttachmentsCount.setVisibility(View.VISIBLE);
            setLayoutParamsForImageAttachment(taskModel);
        } else {
            imageViewAttachmentsCount.setVisibility(View.GONE);
        }
    }

    private void setLayoutParamsForImageAttachment(TaskModel taskModel) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewAttachmentsCount.getLayoutParams();
        // When TaskUtils.isTextIvrite holds for the title, the icon sits right of the task
        // checkbox, otherwise left of the last-update date. The opposite side is set to 0 to drop
        // an anchor left by a previous bind.
        if (TaskUtils.isTextIvrite(taskModel.getTitle())) {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.checkboxTask);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.LEFT_OF, R.id.textViewLastUpdateDate);
        }
        imageViewAttachmentsCount.setLayoutParams(params);

    }

    /**
     * Both horizontal rules are written in every branch, so nothing from a previous bind survives.
     * For text where TaskUtils.isTextIvrite holds and there are attachments, the view spans from
     * the icon to the last-update date. For other text with attachments, it spans from the
     * checkbox to the icon. With no attachments, both kinds span from the checkbox to the date.
     */
    private void setLayoutParamsForTitle(TextView textView, Integer attachmentsCount) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        if (TaskUtils.isTextIvrite((String) textView.getText())) {
            if (attachmentsCount > 0) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.textViewLastUpdateDate);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.imageViewAttachmentsCount);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.checkboxTask);
                params.addRule(RelativeLayout.LEFT_OF, R.id.textViewLastUpdateDate);
            }

        } else {
            if (attachmentsCount > 0) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.imageViewAttachmentsCount);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.checkboxTask);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.checkboxTask);
                params.addRule(RelativeLayout.LEFT_OF, R.id.textViewLastUpdateDate);
            }
        }
        textView.setLayoutParams(params);
    }


    private void setBackgroundAnimationColor(Context context, boolean isSelectedItem, TaskModel taskModel) {
        // A recycled row drops the fade of the task it showed before, so that fade's end does not
        // set its colour on this task.
        animationView.setAnimation(null);
        // A highlighted task gets an opaque button_color strip that then fades. A selected task
        // gets an opaque selector_color strip. Any other task gets the same colour at alpha 0,
        // which makes the strip invisible.
        if (taskModel.isShouldBeHighlighted()) {
            setAnimationViewColor(1, context.getResources().getColor(R.color.button_color));
            initAnimation(context, isSelectedItem, taskModel);
        } else if (isSelectedItem) {
            setAnimationViewColor(1, context.getResources().getColor(R.color.selector_color));
        } else {
            setAnimationViewColor(0, context.getResources().getColor(R.color.selector_color));
        }
    }

    private void initAnimation(Context context, boolean isSelectedItem, TaskModel taskModel) {
        // Fades from fully opaque to transparent over 2000 ms. At the end, the strip settles on
        // the selected or unselected look captured at bind time, and clearing the model's flag
        // stops a later bind of this task from fading again.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimationViewColor(isSelectedItem ? 1 : 0, context.getResources().getColor(R.color.selector_color));
                taskModel.setShouldBeHighlighted(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationView.startAnimation(animation);
    }

    private void setAnimationViewColor(float alphaFloat, int color) {
        animationView.setAlpha(alphaFloat);
        animationView.setBackgroundColor(color);
    }


    /**
     * Hides the chip row when the task has no custom fields, when there are no project entries or
     * field definitions, or when none of them can be turned into chips.
     */
    private void setCustomFields(TaskModel taskModel, List<SortModel> sortModels, List<ListItem> customFieldsList) {

        LinkedTreeMap<String, LinkedTreeMap> customFields = taskModel.getCustomFields();
        if (customFields == null || customFields.isEmpty() || sortModels == null || customFieldsList == null || sortModels.isEmpty()) {
            customFieldsHolder.setVisibility(View.GONE);
        } else {
            List<CustomFieldUiModel> customFieldUiModels = CustomFieldUtils.prepareArrayOfNames(context, customFields, sortModels, customFieldsList);
            if (customFieldUiModels.isEmpty()) {
                customFieldsHolder.setVisibility(View.GONE);
            } else {
                customFieldsHolder.setVisibility(View.VISIBLE);
                TextView[] customFieldViews = {tiCustomField1, tiCustomField2, tiCustomField3};
                ArrayList<CustomFieldUiModel> fieldsList = new ArrayList<>(customFieldUiModels);
                TaskUtils.setGravityLayout(taskModel.getTitle(), customFieldsHolder);
                // Slot i shows entry i only, entries past the third are dropped, and an empty name
                // hides its slot without shifting later entries. With four entries whose second
                // name is empty, slots one and three show and slot two is hidden.
                for (int i = 0; i < customFieldViews.length; i++) {
                    if (fieldsList.size() > i && fieldsList.get(i).getName().length() != 0) {
                        customFieldViews[i].setVisibility(View.VISIBLE);
                        customFieldViews[i].setText(fieldsList.get(i).getName());
                        String colorCode = fieldsList.get(i).getColor();
                        setCustomFieldBackgroundByColor(customFieldViews[i], colorCode);
                    } else {
                        customFieldViews[i].setVisibility(View.GONE);
                    }
                }
                // Runs after visibility is set, since the weight depends on how many chips are
                // visible.
                setLayoutParametersForRoundedBox(customFieldViews);
            }
        }
        // Runs on every path, so the alignment matches the chip row's final visibility.
        changeAlignBottomByCustomFields();
    }

    private void changeAlignBottomByCustomFields() {
        RelativeLayout.LayoutParams paramsAnimation = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        RelativeLayout.LayoutParams paramsIndicator = (RelativeLayout.LayoutParams) mTextViewIndicator.getLayoutParams();
        changeAlignBottom(paramsAnimation, animationView);
        changeAlignBottom(paramsIndicator, mTextViewIndicator);
        paramsIndicator.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }

    private void changeAlignBottom(RelativeLayout.LayoutParams params, TextView view) {
        // align to the bottom of the custom fields row, or of the title view when that row is hidden
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (customFieldsHolder.getVisibility() == View.VISIBLE) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tiCustomFieldsHolder);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linearLayoutTitleView);
        }
        view.setLayoutParams(params);
    }

    /**
     * should set background color for custom field
     *
     * @param field     is field which should change background color
     * @param colorCode is color string parsed by Color.parseColor
     */
    private void setCustomFieldBackgroundByColor(TextView field, String colorCode) {
        // Null or empty codes get the default grey_80 background. A code that Color.parseColor
        // rejects, such as "red1", only prints the stack trace and leaves whatever background the
        // recycled view had.
        if (colorCode != null) {
            if (colorCode.isEmpty()) {
                UIUtils.setCustomFieldDefaultBackground(field, ContextCompat.getColor(context, R.color.grey_80));
            } else {
                try {
                    UIUtils.setCustomFieldBackground(field, Color.parseColor(colorCode), ContextCompat.getColor(context, R.color.grey_80));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            UIUtils.setCustomFieldDefaultBackground(field, ContextCompat.getColor(context, R.color.grey_80));
        }
    }

    private void setLayoutParametersForRoundedBox(TextView[] customFieldViews) {
        // A width of 0 with a weight lets the LinearLayout divide the width among the views;
        // height is 20 dp with 2 dp side margins. One params object is shared by every view passed
        // in.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, CommonUtils.dpToPx(20)));
        setWeightBaseOnVisibleCount(params, customFieldViews);
        params.rightMargin = CommonUtils.dpToPx(2);
        params.leftMargin = CommonUtils.dpToPx(2);
        for (TextView fieldView : customFieldViews) {
            fieldView.setLayoutParams(params);
        }

    }

    private void setWeightBaseOnVisibleCount(LinearLayout.LayoutParams params, TextView[] customFieldViews) {
        int visibleViewCount = getCountVisibleFields(customFieldViews);
        // Three visible views get weight 1 and any other count gets 1.5; because the params are
        // shared, every view in the array carries the same weight.
        if (visibleViewCount == 3) {
            params.weight = 1;
        } else if (visibleViewCount == 2) {
            params.weight = 1.5f;
        } else {
            params.weight = 1.5f;
        }
    }

    private int getCountVisibleFields(TextView[] customFieldViews) {
        int count = 0;
        for (TextView fieldView : customFieldViews) {
            // Only VISIBLE counts; GONE and INVISIBLE views are left out.
            if (fieldView.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }
}
