/*
 * Wires the login fragment's views: bind looks up each required view by id, casts it into the
 * matching field on the fragment, and routes clicks on the password toggle, forgot-password and
 * submit views to onBtnClick. The returned unbinder keeps those three clickable views so it can
 * detach their listeners later. Calling unbind clears every bound field and may be done only once.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class LoginFragNew$$ViewBinder<T extends LoginFragNew> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as that view is bound.
    LoginUnbinder<T> unbinder = createUnbinder(target);
    target.phoneEdt = finder.castView(finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'"), R.id.phoneEdt, "field 'phoneEdt'");
    target.passwordEdt = finder.castView(finder.findRequiredView(source, R.id.passwordEdt, "field 'passwordEdt'"), R.id.passwordEdt, "field 'passwordEdt'");
    View view;
    view = finder.findRequiredView(source, R.id.showPWD, "field 'showPWD' and method 'onBtnClick'");
    target.showPWD = finder.castView(view, R.id.showPWD, "field 'showPWD'");
    unbinder.showPWDView = view;
    // A debouncing listener, so rapid repeated taps reach onBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetPwdBtn, "field 'forgetPwdBtn' and method 'onBtnClick'");
    target.forgetPwdBtn = finder.castView(view, R.id.forgetPwdBtn, "field 'forgetPwdBtn'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own unbinder type.
   */
  protected LoginUnbinder<T> createUnbinder(T target) {
    return new LoginUnbinder<T>(target);
  }

  protected static class LoginUnbinder<T extends LoginFragNew> implements Unbinder {
    private T target;

    View showPWDView;
    View forgetPwdView;
    View submitView;

    protected LoginUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks the bindings as already cleared, so a second unbind fails fast instead
      // of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, because the target's fields are nulled in
     * the same pass.
     */
    protected void clearFields(T target) {
      target.phoneEdt = null;
      target.passwordEdt = null;
      showPWDView.setOnClickListener(null);
      target.showPWD = null;
      forgetPwdView.setOnClickListener(null);
      target.forgetPwdBtn = null;
      submitView.setOnClickListener(null);
      target.submitBtn = null;
    }
  }
}
