/*
 * Extends the send-code fragment's binder for the register screen. After the superclass binds its
 * own views, bind adds the password field, the protocol layout and four clickable views whose
 * clicks all go to onBtnClick. Its unbinder records those four views, so unbindFields can remove
 * their listeners before nulling the fragment's fields, once the superclass has done its own
 * clearing.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class RegisterFrag$$ViewBinder<T extends RegisterFrag> extends BaseSendCodeFrag$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only when the superclass's bind builds its unbinder through createBinding,
    // which this class overrides to return a RegisterUnbinder.
    RegisterUnbinder<T> unbinder = (RegisterUnbinder<T>) super.bind(finder, target, source);
    target.passwordEdt = finder.castView(finder.findRequiredView(source, R.id.passwordEdt, "field 'passwordEdt'"), R.id.passwordEdt, "field 'passwordEdt'");
    View view;
    view = finder.findRequiredView(source, R.id.showPWD, "field 'showPWD' and method 'onBtnClick'");
    target.showPWD = finder.castView(view, R.id.showPWD, "field 'showPWD'");
    unbinder.showPWDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onBtnClick'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    unbinder.checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.protocolTv, "field 'protocolTv' and method 'onBtnClick'");
    target.protocolTv = finder.castView(view, R.id.protocolTv, "field 'protocolTv'");
    unbinder.protocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    // protocolLayout gets no click listener, so it is bound as a plain field and is not recorded
    // on the unbinder.
    target.protocolLayout = finder.castView(finder.findRequiredView(source, R.id.protocolLayout, "field 'protocolLayout'"), R.id.protocolLayout, "field 'protocolLayout'");
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    unbinder.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    return unbinder;
  }

  @Override
  protected RegisterUnbinder<T> createBinding(T target) {
    return new RegisterUnbinder<T>(target);
  }

  protected static class RegisterUnbinder<T extends RegisterFrag> extends BaseSendCodeFrag$$ViewBinder.BaseSendCodeFragBindings<T> {
    /**
     * Kept separately from the fragment's fields because those are nulled during unbinding while
     * their listeners still need removing.
     */
    View showPWDView;
    View checkboxView;
    View protocolTvView;
    View submitBtnView;

    protected RegisterUnbinder(T target) {
      super(target);
    }

    /**
     * Superclass fields are cleared first, then this screen's own fields; each stored view loses
     * its listener before its field is nulled.
     */
    @Override protected void unbindFields(T target) {
      super.unbindFields(target);
      target.passwordEdt = null;
      showPWDView.setOnClickListener(null);
      target.showPWD = null;
      checkboxView.setOnClickListener(null);
      target.checkbox = null;
      protocolTvView.setOnClickListener(null);
      target.protocolTv = null;
      target.protocolLayout = null;
      submitBtnView.setOnClickListener(null);
      target.submitBtn = null;
    }
  }
}
