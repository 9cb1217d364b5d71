/*
 * Connects each view field of TaskDetailsViewHolder to a view looked up by id under a given root,
 * and disconnects them again. The constructor fills the title, date, user image, WebView, flow
 * layout and the two container fields. unbind can succeed only once per binding, because it clears
 * its holder reference before nulling the fields.
 */
package com.team.teamDoMobileApp.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.webview.VideoEnabledWebView;
import com.wefika.flowlayout.FlowLayout;

public class TaskDetailsViewHolder_ViewBinding implements Unbinder {
  private TaskDetailsViewHolder target;

  /**
   * Each lookup searches only within source, and a missing view or one of the wrong class fails
   * here with a message naming the field.
   */
  public TaskDetailsViewHolder_ViewBinding(TaskDetailsViewHolder target, View source) {
    this.target = target;

    target.mImageViewTaskDetailsUserItem = Utils.findRequiredViewAsType(source, R.id.imageViewTaskDetailsUserItem, "field 'mImageViewTaskDetailsUserItem'", ImageView.class);
    target.mTextViewTaskDetailsTitleItem = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsTitleItem, "field 'mTextViewTaskDetailsTitleItem'", TextView.class);
    target.mTextViewTaskDetailsLastUpdateDateItem = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsLastUpdateDateItem, "field 'mTextViewTaskDetailsLastUpdateDateItem'", TextView.class);
    target.mWebViewTaskDetailsItem = Utils.findRequiredViewAsType(source, R.id.webViewTaskDetailsItem, "field 'mWebViewTaskDetailsItem'", VideoEnabledWebView.class);
    target.mFlowLayoutTaskDetailsItem = Utils.findRequiredViewAsType(source, R.id.flowLayoutTaskDetailsItem, "field 'mFlowLayoutTaskDetailsItem'", FlowLayout.class);
    // Bound as a plain View with no type check, because the field is declared as View.
    target.nonVideoLayout = Utils.findRequiredView(source, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    // The layout id differs from the field name, so renaming either one means updating this line.
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.webViewTaskDetailsItemContainer, "field 'webviewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TaskDetailsViewHolder target = this.target;
    // Because the holder reference is cleared right after this check, a second unbind throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewTaskDetailsUserItem = null;
    target.mTextViewTaskDetailsTitleItem = null;
    target.mTextViewTaskDetailsLastUpdateDateItem = null;
    target.mWebViewTaskDetailsItem = null;
    target.mFlowLayoutTaskDetailsItem = null;
    target.nonVideoLayout = null;
    target.webviewContainer = null;
  }
}
