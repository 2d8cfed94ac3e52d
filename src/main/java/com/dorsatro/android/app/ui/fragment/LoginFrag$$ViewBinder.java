/*
 * Connects LoginFrag's layout to its fields and its click handler. bind looks up each view by id
 * in source and assigns it to the fragment. For the three clickable views, it also stores the view
 * in the unbinder and attaches a listener that forwards to onBtnClick. unbind reverses this by
 * detaching those listeners and clearing the fields, and it can run only once per bind.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class LoginFrag$$ViewBinder<T extends LoginFrag> implements ViewBinder<T> {
  /**
   * findRequiredView and castView throw with the quoted field description if an id is missing from
   * the layout or the view has another type, so a layout change fails here at bind time rather
   * than later on a click.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from createUnbinder, a protected method that a subclass binder may
    // override.
    LoginFragUnbinder<T> unbinder = createUnbinder(target);
    target.phoneEdt = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'phoneEdt'"), R.id.phone, "field 'phoneEdt'");
    target.passwordEdt = finder.castView(finder.findRequiredView(source, R.id.password, "field 'passwordEdt'"), R.id.password, "field 'passwordEdt'");
    View view;
    view = finder.findRequiredView(source, R.id.show_pwd, "field 'showPWD' and method 'onBtnClick'");
    target.showPWD = finder.castView(view, R.id.show_pwd, "field 'showPWD'");
    // The view is kept in the unbinder because unbind nulls target.showPWD and still needs the
    // view to remove its listener.
    unbinder.showPwdView =view;
    view.setOnClickListener(new LoginShowPwdListener(this, target));
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwdBtn' and method 'onBtnClick'");
    target.forgetPwdBtn = finder.castView(view, R.id.forget_pwd, "field 'forgetPwdBtn'");
    unbinder.forgetPwdView =view;
    view.setOnClickListener(new LoginForgetPwdListener(this, target));
    view = finder.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submit, "field 'submitBtn'");
    unbinder.submitView =view;
    view.setOnClickListener(new LoginSubmitListener(this, target));
    return unbinder;
  }

  protected LoginFragUnbinder<T> createUnbinder(T target) {
    return new LoginFragUnbinder<T>(target);
  }

  protected static class LoginFragUnbinder<T extends LoginFrag> implements Unbinder {
    private T target;
    View showPwdView;
    View forgetPwdView;
    View submitView;

    protected LoginFragUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind on the same unbinder throws, since target is set to null at the end of the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.phoneEdt = null;
      target.passwordEdt = null;
      showPwdView.setOnClickListener(null);
      target.showPWD = null;
      forgetPwdView.setOnClickListener(null);
      target.forgetPwdBtn = null;
      submitView.setOnClickListener(null);
      target.submitBtn = null;
      target = null;
    }
  }

  /**
   * ButterKnife's DebouncingOnClickListener passes a click to doClick only if no other click was
   * just handled. The forget and submit listeners below work the same way, and all three call the
   * one onBtnClick, which tells the buttons apart by view id.
   */
  static class LoginShowPwdListener extends DebouncingOnClickListener {
    private final LoginFrag target;
    LoginShowPwdListener(LoginFrag$$ViewBinder<?> binder, LoginFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }

  static class LoginForgetPwdListener extends DebouncingOnClickListener {
    private final LoginFrag target;
    LoginForgetPwdListener(LoginFrag$$ViewBinder<?> binder, LoginFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }

  static class LoginSubmitListener extends DebouncingOnClickListener {
    private final LoginFrag target;
    LoginSubmitListener(LoginFrag$$ViewBinder<?> binder, LoginFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }
}
