/*
 * Connects LoginActivity to its layout. It looks up the remember-me checkbox, the email and
 * password fields, the country spinner with its text view, the technical-problems link and the
 * login button under source, and stores all but the button in the activity's fields. Clicks on the
 * checkbox, the link and the button go to cbRememberChecked, onTvTechnicalProblemClick and
 * loginBtnClicked. unbind clears the fields and listeners and may be called once.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomSpinner;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View cbRememberView;

  private View tvTechnicalProblemsView;

  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The checkbox reports through a click listener, not a checked-change listener, so
    // cbRememberChecked runs on taps and not when code sets the checked state.
    view = Utils.findRequiredView(source, R.id.cbRemember, "field 'cbRemember' and method 'cbRememberChecked'");
    target.cbRemember = Utils.castView(view, R.id.cbRemember, "field 'cbRemember'", CheckBox.class);
    cbRememberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cbRememberChecked();
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPass'", EditText.class);
    // The spinner must be the app's CustomSpinner; a plain Spinner with this id fails the type
    // check.
    target.sp_country = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'sp_country'", CustomSpinner.class);
    target.et_country = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'et_country'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTechnicalProblems, "field 'tvTechnicalProblems' and method 'onTvTechnicalProblemClick'");
    target.tvTechnicalProblems = Utils.castView(view, R.id.tvTechnicalProblems, "field 'tvTechnicalProblems'", TextView.class);
    tvTechnicalProblemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTechnicalProblemClick();
      }
    });
    // The login button has no field; it is kept in loginButtonView only so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginBtnClicked'");
    loginButtonView = view;
    // Debounced, so a double tap on login calls loginBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws when bindings were already cleared, so a double unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbRemember = null;
    target.etEmail = null;
    target.etPass = null;
    target.sp_country = null;
    target.et_country = null;
    target.tvTechnicalProblems = null;

    cbRememberView.setOnClickListener(null);
    cbRememberView = null;
    tvTechnicalProblemsView.setOnClickListener(null);
    tvTechnicalProblemsView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
