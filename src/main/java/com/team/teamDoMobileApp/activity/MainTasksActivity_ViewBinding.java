/*
 * Binds MainTasksActivity's views with ButterKnife. The constructor looks up twelve views by
 * resource id under a source view and stores each one in the matching activity field. unbind sets
 * all of those fields back to null. The one-argument constructor searches the window's decor view,
 * so it must run after the activity's content view is set. Unbinding works only once.
 */
package com.team.teamDoMobileApp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.team.teamDoMobileApp.R;

public class MainTasksActivity_ViewBinding implements Unbinder {
  private MainTasksActivity target;

  @UiThread
  public MainTasksActivity_ViewBinding(MainTasksActivity target) {
    // Searches the whole window hierarchy. If this runs before setContentView, the ids are not
    // found and the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTasksActivity_ViewBinding(MainTasksActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id throws with the quoted field description, and a view
    // of a different class fails the type cast, so the layout and the field types must agree.
    target.menuDrawerLayout = Utils.findRequiredViewAsType(source, R.id.menuDrawerLayout, "field 'menuDrawerLayout'", DrawerLayout.class);
    target.menuRecycleView = Utils.findRequiredViewAsType(source, R.id.menu_recycler_view, "field 'menuRecycleView'", RecyclerView.class);
    target.menuNavigationView = Utils.findRequiredViewAsType(source, R.id.menuNavigationView, "field 'menuNavigationView'", NavigationView.class);
    target.userFullNameTextView = Utils.findRequiredViewAsType(source, R.id.userFullNameTextView, "field 'userFullNameTextView'", TextView.class);
    target.userEmailTextView = Utils.findRequiredViewAsType(source, R.id.userEmailTextView, "field 'userEmailTextView'", TextView.class);
    target.userIconImageView = Utils.findRequiredViewAsType(source, R.id.userIconImageView, "field 'userIconImageView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.toolbarSave, "field 'mSave'", TextView.class);
    target.dueSoonTextView = Utils.findRequiredViewAsType(source, R.id.dueSoonTextView, "field 'dueSoonTextView'", TextView.class);
    target.addTaskAndProjectsImageView = Utils.findRequiredViewAsType(source, R.id.addTaskAndProjectsImageView, "field 'addTaskAndProjectsImageView'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind finds null and throws rather than
    // repeating the work.
    MainTasksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once binding ends.
    target.menuDrawerLayout = null;
    target.menuRecycleView = null;
    target.menuNavigationView = null;
    target.userFullNameTextView = null;
    target.userEmailTextView = null;
    target.userIconImageView = null;
    target.mToolbar = null;
    target.mTitle = null;
    target.mSave = null;
    target.dueSoonTextView = null;
    target.addTaskAndProjectsImageView = null;
    target.saveButton = null;
  }
}
