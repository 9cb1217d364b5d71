/*
 * Connects each view field of TaskDetailsHeaderViewHolder to a view looked up by id under a given
 * root, and disconnects them again. The constructor does all lookups at once, so the header's
 * fields are usable as soon as it returns. unbind clears the holder reference first and then nulls
 * every field, so the pair forms a one-time bind-then-release cycle on a single target.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.wefika.flowlayout.FlowLayout;

public class TaskDetailsHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private TaskDetailsHeaderViewHolder target;

  /**
   * source must be the header's root view. Each id is searched only inside it, and a missing view
   * or one of the wrong class fails here with a message naming the field, not later on first use.
   */
  public TaskDetailsHeaderViewHolder_ViewBinding(TaskDetailsHeaderViewHolder target, View source) {
    this.target = target;

    target.mImageViewTaskDetailsStatusIcon = Utils.findRequiredViewAsType(source, R.id.imageViewTaskDetailsStatusIcon, "field 'mImageViewTaskDetailsStatusIcon'", ImageView.class);
    target.mRelativeLayoutTaskDetailsHeader = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTaskDetailsHeader, "field 'mRelativeLayoutTaskDetailsHeader'", RelativeLayout.class);
    target.mTextViewTaskDetailsStatus = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsStatus, "field 'mTextViewTaskDetailsStatus'", TextView.class);
    target.mTextViewTaskDetailsTitle = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsTitle, "field 'mTextViewTaskDetailsTitle'", TextView.class);
    target.mTextViewTaskDetailsLastUpdateDate = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsLastUpdateDate, "field 'mTextViewTaskDetailsLastUpdateDate'", TextView.class);
    target.mCheckboxTaskDetailsFavorite = Utils.findRequiredViewAsType(source, R.id.checkboxTaskDetailsFavorite, "field 'mCheckboxTaskDetailsFavorite'", CheckBox.class);
    target.mTextViewTaskDetailsNumber = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsNumber, "field 'mTextViewTaskDetailsNumber'", TextView.class);
    target.mFlowLayoutTaskDetailsHeader = Utils.findRequiredViewAsType(source, R.id.flowLayoutTaskDetailsHeader, "field 'mFlowLayoutTaskDetailsHeader'", FlowLayout.class);
    target.customFieldsFlowLayout = Utils.findRequiredViewAsType(source, R.id.customFieldsFlowLayout, "field 'customFieldsFlowLayout'", FlowLayout.class);
    target.closeCustomFieldsImageView = Utils.findRequiredViewAsType(source, R.id.closeCustomFieldsImageView, "field 'closeCustomFieldsImageView'", ImageView.class);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.moreTextView, "field 'moreTextView'", TextView.class);
    // Bound as a plain View with no type check, because the field is declared as View.
    target.separatorView = Utils.findRequiredView(source, R.id.separatorView, "field 'separatorView'");
    target.textViewSeparator = Utils.findRequiredViewAsType(source, R.id.textViewSeparator, "field 'textViewSeparator'", TextView.class);
    target.textViewSeparatorSubTask = Utils.findRequiredViewAsType(source, R.id.textViewSeparatorSubTask, "field 'textViewSeparatorSubTask'", TextView.class);
    target.linearLayoutContacts = Utils.findRequiredViewAsType(source, R.id.linearLayoutContacts, "field 'linearLayoutContacts'", LinearLayout.class);
    target.linearLayoutSubTasks = Utils.findRequiredViewAsType(source, R.id.linearLayoutSubTasks, "field 'linearLayoutSubTasks'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field is cleared before any field is nulled. A
    // second call therefore sees null and throws instead of passing silently.
    TaskDetailsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to these views, so the views are not kept
    // reachable through a holder that outlives its layout.
    target.mImageViewTaskDetailsStatusIcon = null;
    target.mRelativeLayoutTaskDetailsHeader = null;
    target.mTextViewTaskDetailsStatus = null;
    target.mTextViewTaskDetailsTitle = null;
    target.mTextViewTaskDetailsLastUpdateDate = null;
    target.mCheckboxTaskDetailsFavorite = null;
    target.mTextViewTaskDetailsNumber = null;
    target.mFlowLayoutTaskDetailsHeader = null;
    target.customFieldsFlowLayout = null;
    target.closeCustomFieldsImageView = null;
    target.moreTextView = null;
    target.separatorView = null;
    target.textViewSeparator = null;
    target.textViewSeparatorSubTask = null;
    target.linearLayoutContacts = null;
    target.linearLayoutSubTasks = null;
  }
}
