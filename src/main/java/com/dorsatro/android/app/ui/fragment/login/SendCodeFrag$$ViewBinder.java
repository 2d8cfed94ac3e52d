/*
 * Binds SendCodeFrag's views and click handlers after the base binder has done its own binding,
 * and undoes both on unbind. bind first calls the superclass. It then finds each required view in
 * source, casts it into the target's field, and gives the protocol text and the forgot-password
 * button a debouncing listener that forwards to onBtnClick. The views that carry listeners are
 * kept in the bindings object, so unbindFields can detach those listeners after the base class has
 * cleared its own fields.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class SendCodeFrag$$ViewBinder<T extends SendCodeFrag> extends BaseSendCodeFrag$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast needs super.bind to return a SendCodeFragBindings; the createBinding override below
    // is what builds that object.
    SendCodeFragBindings<T> bindings = (SendCodeFragBindings<T>) super.bind(finder, target, source);
    // findRequiredView fails when the id is absent from source; the description names both the
    // field and the method, so the error says what was being bound.
    bindings.protocolTvView = finder.findRequiredView(source, R.id.protocolTv, "field 'protocolTv' and method 'onBtnClick'");
    target.protocolTv = finder.castView(bindings.protocolTvView, R.id.protocolTv, "field 'protocolTv'");
    // A debouncing listener ignores a click that arrives before the previous one has been handled,
    // so a quick double tap calls onBtnClick only once.
    bindings.protocolTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    // protocolLayout and submitBtn get no listener, so their views are cast straight into the
    // fields and not kept in the bindings.
    target.protocolLayout = finder.castView(finder.findRequiredView(source, R.id.protocolLayout, "field 'protocolLayout'"), R.id.protocolLayout, "field 'protocolLayout'");
    target.submitBtn = finder.castView(finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'"), R.id.submitBtn, "field 'submitBtn'");
    bindings.forgetPwdView = finder.findRequiredView(source, R.id.forgetPwdBtn, "field 'forgetPwdBtn' and method 'onBtnClick'");
    target.forgetPwdBtn = finder.castView(bindings.forgetPwdView, R.id.forgetPwdBtn, "field 'forgetPwdBtn'");
    bindings.forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    return bindings;
  }

  @Override
  protected SendCodeFragBindings<T> createBinding(T target) {
    return new SendCodeFragBindings<T>(target);
  }

  protected static class SendCodeFragBindings<T extends SendCodeFrag> extends BaseSendCodeFrag$$ViewBinder.BaseSendCodeFragBindings<T> {
    View protocolTvView;

    View forgetPwdView;

    protected SendCodeFragBindings(T target) {
      super(target);
    }

    @Override
    protected void unbindFields(T target) {
      // Base fields are cleared first, then this class detaches its two listeners and nulls its
      // four fields, so the fragment keeps no references to views after unbind.
      super.unbindFields(target);
      this.protocolTvView.setOnClickListener(null);
      target.protocolTv = null;
      target.protocolLayout = null;
      target.submitBtn = null;
      this.forgetPwdView.setOnClickListener(null);
      target.forgetPwdBtn = null;
    }
  }
}
