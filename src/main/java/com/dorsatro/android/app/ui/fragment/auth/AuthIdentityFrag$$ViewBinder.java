/*
 * Fills AuthIdentityFrag's three view fields from the source view and sends submit clicks to
 * onBtnClick through a debouncing listener. The unbinder keeps only the submit view, so unbind can
 * detach its listener and then null all three fields. The target is cleared last, so calling
 * unbind twice throws.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class AuthIdentityFrag$$ViewBinder<T extends AuthIdentityFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so the submit view can be stored on it once found.
    AuthIdentityFragUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Only submit_btn gets a click listener; the two text fields are plain bindings with text
    // watchers added in initView.
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.name_ed, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.id_num_ed, "field 'idNumEdt'");
    target.idNumEdt = finder.castView(view, R.id.id_num_ed, "field 'idNumEdt'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // Kept so unbind can remove the listener from this exact view.
    unbinder.submitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    return unbinder;
  }

  protected AuthIdentityFragUnbinder<T> createUnbinder(T target) {
    return new AuthIdentityFragUnbinder<T>(target);
  }

  protected static class AuthIdentityFragUnbinder<T extends AuthIdentityFrag> implements Unbinder {
    private T target;
    View submitView;

    protected AuthIdentityFragUnbinder(T target) {
      this.target = target;
    }

    /**
     * The submit listener is removed between nulling the text fields and nulling submitBtn; only
     * submitView needs detaching.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.nameEdt = null;
      target.idNumEdt = null;
      submitView.setOnClickListener(null);
      target.submitBtn = null;
      target = null;
    }
  }

  /**
   * Keeps only the fragment; the binder argument is not stored.
   */
  static class SubmitClickListener extends DebouncingOnClickListener {
    private final AuthIdentityFrag target;
    SubmitClickListener(AuthIdentityFrag$$ViewBinder<?> binder, AuthIdentityFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }
}
