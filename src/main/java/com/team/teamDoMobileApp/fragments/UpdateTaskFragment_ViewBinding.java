/*
 * Looks up every view of the update-task screen in a supplied root view and stores each one into a
 * matching field of an UpdateTaskFragment, then clears those same fields when unbound. The
 * constructor does all the lookups at once, so the fragment's fields are usable as soon as it
 * returns, and unbind reverses this and may be called only once. The fragment and this binder
 * share state only through those fields, so both lists must name the same fields.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.wefika.flowlayout.FlowLayout;

/**
 * Implements ButterKnife's Unbinder, so the caller keeps the instance in order to release the
 * views later; it holds no views itself, only the fragment reference.
 */
public class UpdateTaskFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind sets it to null; that null is the only
   * marker of a finished unbind.
   */
  private UpdateTaskFragment target;

  /**
   * source must be the inflated layout that contains every listed id. Each lookup is required, so
   * a missing id or a view of the wrong class throws at once, and the quoted field text goes into
   * the exception message to name the failing field. Lookups run top to bottom, so an earlier
   * failure leaves all later fields unset.
   */
  public UpdateTaskFragment_ViewBinding(UpdateTaskFragment target, View source) {
    this.target = target;

    // Example: if the layout had a TextView under relativeLayoutTaskUpdateGetDataTask, the
    // RelativeLayout type check would fail and construction would stop here with nothing bound.
    target.mRelativeLayoutTaskUpdateGetDataTask = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateGetDataTask, "field 'mRelativeLayoutTaskUpdateGetDataTask'", RelativeLayout.class);
    target.mEditTextTaskUpdateTitle = Utils.findRequiredViewAsType(source, R.id.editTextTaskUpdateTitle, "field 'mEditTextTaskUpdateTitle'", EditText.class);
    target.mTextViewTaskUpdateTitle = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateTitle, "field 'mTextViewTaskUpdateTitle'", TextView.class);
    // The check is against the FlowLayout class itself, so the layout file must declare this same
    // view type at this id, not some other ViewGroup.
    target.mFlowLayoutTaskUpdateHeader = Utils.findRequiredViewAsType(source, R.id.flowLayoutTaskUpdateHeader, "field 'mFlowLayoutTaskUpdateHeader'", FlowLayout.class);
    target.mTextViewTaskUpdateStatus = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateStatus, "field 'mTextViewTaskUpdateStatus'", TextView.class);
    target.mImageViewTaskUpdateStatusIcon = Utils.findRequiredViewAsType(source, R.id.imageViewTaskUpdateStatusIcon, "field 'mImageViewTaskUpdateStatusIcon'", ImageView.class);
    target.mCheckboxTaskUpdateFavorite = Utils.findRequiredViewAsType(source, R.id.checkboxTaskUpdateFavorite, "field 'mCheckboxTaskUpdateFavorite'", CheckBox.class);
    target.mRelativeLayoutUpdateType = Utils.findRequiredViewAsType(source, R.id.relativeLayoutUpdateType, "field 'mRelativeLayoutUpdateType'", RelativeLayout.class);
    target.mButtonSaveUpdateType = Utils.findRequiredViewAsType(source, R.id.buttonSaveUpdateType, "field 'mButtonSaveUpdateType'", Button.class);
    target.mImageButtonCancelUpdateTask = Utils.findRequiredViewAsType(source, R.id.imageButtonCancelUpdateTask, "field 'mImageButtonCancelUpdateTask'", ImageButton.class);
    target.mTextViewUpdateTypeTitle = Utils.findRequiredViewAsType(source, R.id.textViewUpdateTypeTitle, "field 'mTextViewUpdateTypeTitle'", TextView.class);
    target.mRelativeLayoutTaskUpdateAssignTo = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateAssignTo, "field 'mRelativeLayoutTaskUpdateAssignTo'", RelativeLayout.class);
    target.mTextViewTaskUpdateAssignTo = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateAssignTo, "field 'mTextViewTaskUpdateAssignTo'", TextView.class);
    target.mTextViewTaskUpdateAssignToUserName = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateAssignToUserName, "field 'mTextViewTaskUpdateAssignToUserName'", TextView.class);
    target.mRelativeLayoutTaskUpdateEmails = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateEmails, "field 'mRelativeLayoutTaskUpdateEmails'", RelativeLayout.class);
    target.mFlowLayoutTaskUpdateEmailsItem = Utils.findRequiredViewAsType(source, R.id.flowLayoutTaskUpdateEmailsItem, "field 'mFlowLayoutTaskUpdateEmailsItem'", FlowLayout.class);
    target.mTextViewTaskUpdateEmails = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateEmails, "field 'mTextViewTaskUpdateEmails'", TextView.class);
    target.mEditTextTaskUpdateEmailsComment = Utils.findRequiredViewAsType(source, R.id.editTextTaskUpdateEmailsComment, "field 'mEditTextTaskUpdateEmailsComment'", EditText.class);
    target.mButtonUpdateTaskDone = Utils.findRequiredViewAsType(source, R.id.buttonUpdateTaskDone, "field 'mButtonUpdateTaskDone'", Button.class);
    target.mFakeFocusLinearLayoutUpdateTask = Utils.findRequiredViewAsType(source, R.id.fakeFocusLinearLayoutUpdateTask, "field 'mFakeFocusLinearLayoutUpdateTask'", LinearLayout.class);
    target.mRelativeLayoutTaskUpdateProject = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateProject, "field 'mRelativeLayoutTaskUpdateProject'", RelativeLayout.class);
    // The resource id here is R.id.mTextViewTaskUpdateProject, unlike the unprefixed ids around
    // it, so renaming either the layout id or this reference means changing both together.
    target.mTextViewTaskUpdateProject = Utils.findRequiredViewAsType(source, R.id.mTextViewTaskUpdateProject, "field 'mTextViewTaskUpdateProject'", TextView.class);
    target.mRelativeLayoutTaskUpdateDetails = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateDetails, "field 'mRelativeLayoutTaskUpdateDetails'", RelativeLayout.class);
    target.mTextViewTaskUpdateDetails = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateDetails, "field 'mTextViewTaskUpdateDetails'", TextView.class);
    target.mRelativeLayoutTaskUpdateStatus = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateStatus, "field 'mRelativeLayoutTaskUpdateStatus'", RelativeLayout.class);
    target.mTextViewTaskUpdateStatusName = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateStatusName, "field 'mTextViewTaskUpdateStatusName'", TextView.class);
    target.mRelativeLayoutTaskUpdateDueDate = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateDueDate, "field 'mRelativeLayoutTaskUpdateDueDate'", RelativeLayout.class);
    target.mTextViewTaskUpdateDueDate = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateDueDate, "field 'mTextViewTaskUpdateDueDate'", TextView.class);
    target.mRelativeLayoutTaskUpdateStartDate = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateStartDate, "field 'mRelativeLayoutTaskUpdateStartDate'", RelativeLayout.class);
    target.mTextViewTaskUpdateStartDate = Utils.findRequiredViewAsType(source, R.id.textViewTaskUpdateStartDate, "field 'mTextViewTaskUpdateStartDate'", TextView.class);
    target.mImageButtonUpdateTaskAttachFile = Utils.findRequiredViewAsType(source, R.id.imageButtonUpdateTaskAttachFile, "field 'mImageButtonUpdateTaskAttachFile'", ImageButton.class);
    target.mFlowLayoutTaskUpdateAttachFile = Utils.findRequiredViewAsType(source, R.id.flowLayoutTaskUpdateAttachFile, "field 'mFlowLayoutTaskUpdateAttachFile'", FlowLayout.class);
    target.mRelativeLayoutTaskUpdateAttachFile = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskUpdateAttachFile, "field 'mRelativeLayoutTaskUpdateAttachFile'", RelativeLayout.class);
    // These last two fields have no m prefix but follow the same required-lookup rule;
    // customFieldsNewTaskFlowLayout must also exist in this screen's layout.
    target.relativeLayoutFooter = Utils.findRequiredViewAsType(source, R.id.relativeLayoutFooter, "field 'relativeLayoutFooter'", RelativeLayout.class);
    target.customFieldsNewTaskFlowLayout = Utils.findRequiredViewAsType(source, R.id.customFieldsNewTaskFlowLayout, "field 'customFieldsNewTaskFlowLayout'", FlowLayout.class);
  }

  /**
   * Detaches the fragment from its views so the fragment no longer references them once its view
   * is gone; it must follow the constructor and may run only once.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still has the fragment
    // to write to.
    UpdateTaskFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which makes any later unbind call hit the check above.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to one list but not the
    // other would either stay referenced after unbind or never be set.
    target.mRelativeLayoutTaskUpdateGetDataTask = null;
    target.mEditTextTaskUpdateTitle = null;
    target.mTextViewTaskUpdateTitle = null;
    target.mFlowLayoutTaskUpdateHeader = null;
    target.mTextViewTaskUpdateStatus = null;
    target.mImageViewTaskUpdateStatusIcon = null;
    target.mCheckboxTaskUpdateFavorite = null;
    target.mRelativeLayoutUpdateType = null;
    target.mButtonSaveUpdateType = null;
    target.mImageButtonCancelUpdateTask = null;
    target.mTextViewUpdateTypeTitle = null;
    target.mRelativeLayoutTaskUpdateAssignTo = null;
    target.mTextViewTaskUpdateAssignTo = null;
    target.mTextViewTaskUpdateAssignToUserName = null;
    target.mRelativeLayoutTaskUpdateEmails = null;
    target.mFlowLayoutTaskUpdateEmailsItem = null;
    target.mTextViewTaskUpdateEmails = null;
    target.mEditTextTaskUpdateEmailsComment = null;
    target.mButtonUpdateTaskDone = null;
    target.mFakeFocusLinearLayoutUpdateTask = null;
    target.mRelativeLayoutTaskUpdateProject = null;
    target.mTextViewTaskUpdateProject = null;
    target.mRelativeLayoutTaskUpdateDetails = null;
    target.mTextViewTaskUpdateDetails = null;
    target.mRelativeLayoutTaskUpdateStatus = null;
    target.mTextViewTaskUpdateStatusName = null;
    target.mRelativeLayoutTaskUpdateDueDate = null;
    target.mTextViewTaskUpdateDueDate = null;
    target.mRelativeLayoutTaskUpdateStartDate = null;
    target.mTextViewTaskUpdateStartDate = null;
    target.mImageButtonUpdateTaskAttachFile = null;
    target.mFlowLayoutTaskUpdateAttachFile = null;
    target.mRelativeLayoutTaskUpdateAttachFile = null;
    target.relativeLayoutFooter = null;
    target.customFieldsNewTaskFlowLayout = null;
  }
}
