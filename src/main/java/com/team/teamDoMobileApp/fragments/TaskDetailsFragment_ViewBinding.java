/*
 * Connects a TaskDetailsFragment to its inflated layout. Eleven fields are looked up by id and
 * cast to their types. Three image buttons get click handlers that call forward, markCompleted and
 * returnTask on the fragment. Those three clickable views are also kept in private fields so that
 * unbind can detach their listeners. Unbind nulls every bound field and may run only once.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.swiperefreshlayout.CustomSwipeRefreshLayout;

public class TaskDetailsFragment_ViewBinding implements Unbinder {
  private TaskDetailsFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment never sees it through
   * this field.
   */
  private View view7f0900cc;

  private View view7f0900cd;

  private View view7f0900ce;

  public TaskDetailsFragment_ViewBinding(final TaskDetailsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into its field where there is one,
    // stored for unbind, and then given a listener.
    View view;
    target.mRecyclerViewTaskDetails = Utils.findRequiredViewAsType(source, R.id.recyclerViewTaskDetails, "field 'mRecyclerViewTaskDetails'", RecyclerView.class);
    target.mSwipeLayoutTaskDetails = Utils.findRequiredViewAsType(source, R.id.swipelayoutTaskDetails, "field 'mSwipeLayoutTaskDetails'", CustomSwipeRefreshLayout.class);
    target.mRelativeLayoutNavigation = Utils.findRequiredViewAsType(source, R.id.relativeLayoutNavigation, "field 'mRelativeLayoutNavigation'", RelativeLayout.class);
    target.mTextViewSeparatorTaskDetails = Utils.findRequiredViewAsType(source, R.id.textViewSeparatorTaskDetails, "field 'mTextViewSeparatorTaskDetails'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageButtonForward, "field 'forwardBtn' and method 'forward'");
    target.forwardBtn = Utils.castView(view, R.id.imageButtonForward, "field 'forwardBtn'", ImageButton.class);
    view7f0900cc = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a fast
    // double tap calls forward once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forward();
      }
    });
    // forwardText and markCompletedText come from the generic ids textView11 and textView10. Renaming
    // those ids in the layout breaks binding.
    target.forwardText = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'forwardText'", TextView.class);
    target.markCompletedText = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'markCompletedText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageButtonMarkCompleted, "field 'mImageButtonMarkCompleted' and method 'markCompleted'");
    target.mImageButtonMarkCompleted = Utils.castView(view, R.id.imageButtonMarkCompleted, "field 'mImageButtonMarkCompleted'", ImageButton.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.markCompleted();
      }
    });
    target.mImageViewTaskDetailsUser = Utils.findRequiredViewAsType(source, R.id.imageViewTaskDetailsUser, "field 'mImageViewTaskDetailsUser'", ImageView.class);
    target.mTextViewTaskDetailsComment = Utils.findRequiredViewAsType(source, R.id.textViewTaskDetailsComment, "field 'mTextViewTaskDetailsComment'", TextView.class);
    // Bound as a plain field only; no click handler is attached to this button here.
    target.mImageButtonTaskDetailsComment = Utils.findRequiredViewAsType(source, R.id.imageButtonTaskDetailsComment, "field 'mImageButtonTaskDetailsComment'", ImageButton.class);
    // The return button has no field on the fragment, so it is looked up only for its click
    // handler and kept for unbind.
    view = Utils.findRequiredView(source, R.id.imageButtonReturn, "method 'returnTask'");
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnTask();
      }
    });
  }

  @Override
  public void unbind() {
    TaskDetailsFragment target = this.target;
    // The null check makes a second unbind throw rather than run again on an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewTaskDetails = null;
    target.mSwipeLayoutTaskDetails = null;
    target.mRelativeLayoutNavigation = null;
    target.mTextViewSeparatorTaskDetails = null;
    target.forwardBtn = null;
    target.forwardText = null;
    target.markCompletedText = null;
    target.mImageButtonMarkCompleted = null;
    target.mImageViewTaskDetailsUser = null;
    target.mTextViewTaskDetailsComment = null;
    target.mImageButtonTaskDetailsComment = null;

    // Detaching the listeners stops the views from calling into the fragment after unbind, and the
    // view fields are then cleared.
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
  }
}
