/*
 * Connects the seven views of the new-project layout to NewProjectFragment's fields, and clears
 * them again. The constructor looks up each view by id in the given root and casts it to the
 * field's type. ButterKnife's lookup throws when a view is missing or has another type, and the
 * error names the field. unbind drops the target first and then nulls every view field, so the
 * fragment no longer holds the old view tree.
 */
package com.team.teamDoMobileApp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;
import com.wefika.flowlayout.FlowLayout;

public class NewProjectFragment_ViewBinding implements Unbinder {
  private NewProjectFragment target;

  public NewProjectFragment_ViewBinding(NewProjectFragment target, View source) {
    this.target = target;

    target.newProjectRootView = Utils.findRequiredViewAsType(source, R.id.newProjectRootView, "field 'newProjectRootView'", ScrollView.class);
    target.projectAccessValueTextView = Utils.findRequiredViewAsType(source, R.id.projectAccessValueTextView, "field 'projectAccessValueTextView'", TextView.class);
    target.usersInProjectsTextView = Utils.findRequiredViewAsType(source, R.id.usersInProjectsTextView, "field 'usersInProjectsTextView'", TextView.class);
    target.projectNameEditText = Utils.findRequiredViewAsType(source, R.id.projectNameEditText, "field 'projectNameEditText'", EditText.class);
    target.projectDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.projectDescriptionEditText, "field 'projectDescriptionEditText'", EditText.class);
    target.changeButtonView = Utils.findRequiredViewAsType(source, R.id.changeButtonView, "field 'changeButtonView'", Button.class);
    target.usersInProjectsFlowLayout = Utils.findRequiredViewAsType(source, R.id.usersInProjectsFlowLayout, "field 'usersInProjectsFlowLayout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    NewProjectFragment target = this.target;
    // A second call finds target already null and throws here, so a repeated unbind does not pass
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newProjectRootView = null;
    target.projectAccessValueTextView = null;
    target.usersInProjectsTextView = null;
    target.projectNameEditText = null;
    target.projectDescriptionEditText = null;
    target.changeButtonView = null;
    target.usersInProjectsFlowLayout = null;
  }
}
