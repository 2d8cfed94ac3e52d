/*
 * Wires RegisterFrag's views to its fields and sends five of them to its onBtnClick, following
 * ButterKnife's ViewBinder contract. bind looks up each required view by id in source and casts it
 * into the matching fragment field. For each clickable view it also records the view on the
 * unbinder and attaches a debouncing listener. The returned RegisterFragUnbinder keeps those
 * clickable views so unbind can detach their listeners and null every bound field. unbind may run
 * only once per bind.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RegisterFrag$$ViewBinder<T extends com.dorsatro.android.app.ui.fragment.RegisterFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found; a subclass can override createUnbinder to supply its own unbinder.
    RegisterFragUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field (and method) in that error.
    view = finder.findRequiredView(source, R.id.phone_ed, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phone_ed, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'passwordEdt'");
    target.passwordEdt = finder.castView(view, R.id.pwd, "field 'passwordEdt'");
    // show_psw is both a field and a click source, so the view is cast for the field but kept
    // uncast on the unbinder for unbind.
    view = finder.findRequiredView(source, R.id.show_psw, "field 'showPWD' and method 'onBtnClick'");
    target.showPWD = finder.castView(view, R.id.show_psw, "field 'showPWD'");
    unbinder.showPwdView = view;
    // All five listeners call the same onBtnClick, which tells the clicks apart by view id.
    view.setOnClickListener(new ShowPwdClickListener(this, target));
    view = finder.findRequiredView(source, R.id.code, "field 'codeEdt'");
    target.codeEdt = finder.castView(view, R.id.code, "field 'codeEdt'");
    view = finder.findRequiredView(source, R.id.code_send_btn, "field 'sendCodeBtn' and method 'onBtnClick'");
    target.sendCodeBtn = finder.castView(view, R.id.code_send_btn, "field 'sendCodeBtn'");
    unbinder.sendCodeView = view;
    view.setOnClickListener(new SendCodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onBtnClick'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    unbinder.checkboxView = view;
    view.setOnClickListener(new CheckboxClickListener(this, target));
    view = finder.findRequiredView(source, R.id.protocol_stv, "field 'protocolTv' and method 'onBtnClick'");
    target.protocolTv = finder.castView(view, R.id.protocol_stv, "field 'protocolTv'");
    unbinder.protocolView = view;
    view.setOnClickListener(new ProtocolClickListener(this, target));
    // protocol_lay gets no listener, so unbind only nulls its field and the unbinder has no view
    // for it.
    view = finder.findRequiredView(source, R.id.protocol_lay, "field 'protocolLayout'");
    target.protocolLayout = finder.castView(view, R.id.protocol_lay, "field 'protocolLayout'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    unbinder.submitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    return unbinder;
  }

  protected RegisterFragUnbinder<T> createUnbinder(T target) {
    return new RegisterFragUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind; the five View fields are exactly the views that received click
   * listeners in bind.
   */
  protected static class RegisterFragUnbinder<T extends com.dorsatro.android.app.ui.fragment.RegisterFrag> implements Unbinder {
    private T target;
    View showPwdView;
    View sendCodeView;
    View checkboxView;
    View protocolView;
    View submitView;

    protected RegisterFragUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are removed before the fields are nulled, and target is cleared last, so a second
     * call hits the null check and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.phoneEdt = null;
      target.passwordEdt = null;
      showPwdView.setOnClickListener(null);
      target.showPWD = null;
      target.codeEdt = null;
      sendCodeView.setOnClickListener(null);
      target.sendCodeBtn = null;
      checkboxView.setOnClickListener(null);
      target.checkbox = null;
      protocolView.setOnClickListener(null);
      target.protocolTv = null;
      target.protocolLayout = null;
      submitView.setOnClickListener(null);
      target.submitBtn = null;
      target = null;
    }
  }

  /**
   * DebouncingOnClickListener filters repeated rapid clicks before calling doClick; the binder
   * argument is accepted but not stored.
   */
  static class ShowPwdClickListener extends DebouncingOnClickListener {
    private final com.dorsatro.android.app.ui.fragment.RegisterFrag target;
    ShowPwdClickListener(RegisterFrag$$ViewBinder<?> binder, com.dorsatro.android.app.ui.fragment.RegisterFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }

  static class SendCodeClickListener extends DebouncingOnClickListener {
    private final com.dorsatro.android.app.ui.fragment.RegisterFrag target;
    SendCodeClickListener(RegisterFrag$$ViewBinder<?> binder, com.dorsatro.android.app.ui.fragment.RegisterFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }

  static class CheckboxClickListener extends DebouncingOnClickListener {
    private final com.dorsatro.android.app.ui.fragment.RegisterFrag target;
    CheckboxClickListener(RegisterFrag$$ViewBinder<?> binder, com.dorsatro.android.app.ui.fragment.RegisterFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }

  static class ProtocolClickListener extends DebouncingOnClickListener {
    private final com.dorsatro.android.app.ui.fragment.RegisterFrag target;
    ProtocolClickListener(RegisterFrag$$ViewBinder<?> binder, com.dorsatro.android.app.ui.fragment.RegisterFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }

  static class SubmitClickListener extends DebouncingOnClickListener {
    private final com.dorsatro.android.app.ui.fragment.RegisterFrag target;
    SubmitClickListener(RegisterFrag$$ViewBinder<?> binder, com.dorsatro.android.app.ui.fragment.RegisterFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onBtnClick(v); }
  }
}
