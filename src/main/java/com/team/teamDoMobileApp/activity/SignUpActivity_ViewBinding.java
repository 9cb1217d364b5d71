/*
 * Binds SignUpActivity's views with ButterKnife. The constructor finds eight views by id and
 * stores them in the activity's fields. Three of those views also get debounced click listeners
 * that call the activity's click methods. Those three views are kept in this binder's own fields
 * so unbind can remove their listeners after it has nulled the activity's fields. Binding searches
 * the window's decor view unless a source view is given, and unbind works only once.
 */
package com.team.teamDoMobileApp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.team.teamDoMobileApp.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Each of the three view fields keeps one clickable view, here the Google sign-up button, so
   * unbind can detach its listener later.
   */
  private View view7f09005b;

  private View view7f09005a;

  private View view7f0901c2;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // The view is found first without a type so it can serve as both the typed field and the click
    // target. A missing id throws, naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.buttonSignUpWithGoogle, "field 'mSignUpGoogle' and method 'signUpWithGoogleClick'");
    target.mSignUpGoogle = Utils.castView(view, R.id.buttonSignUpWithGoogle, "field 'mSignUpGoogle'", Button.class);
    view7f09005b = view;
    // DebouncingOnClickListener ignores a click that follows too soon after one it has already
    // handled, so a quick double tap starts only one Google sign-up screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.signUpWithGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSignUp, "field 'mSignUp' and method 'signUpClick'");
    target.mSignUp = Utils.castView(view, R.id.buttonSignUp, "field 'mSignUp'", Button.class);
    view7f09005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.signUpClick();
      }
    });
    target.mFullName = Utils.findRequiredViewAsType(source, R.id.editTextSignUpFullName, "field 'mFullName'", EditText.class);
    target.mLoginName = Utils.findRequiredViewAsType(source, R.id.editTextSignUpLogin, "field 'mLoginName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.editTextSignUpPassword, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textViewLogin, "field 'mTextViewLogin' and method 'loginClick'");
    target.mTextViewLogin = Utils.castView(view, R.id.textViewLogin, "field 'mTextViewLogin'", TextView.class);
    view7f0901c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the rest means a second unbind hits the null check and throws.
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignUpGoogle = null;
    target.mSignUp = null;
    target.mFullName = null;
    target.mLoginName = null;
    target.mPassword = null;
    target.mTextViewLogin = null;
    target.mToolbar = null;
    target.mTitle = null;

    // The listeners are removed through this binder's own copies of the views, because the
    // activity's fields are already null at this point.
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
    view7f0901c2.setOnClickListener(null);
    view7f0901c2 = null;
  }
}
