/*
 * Binds ModifyPWDFrag's label, two password inputs, old-password layout and submit button into
 * fields. The submit and forgot-password views are wired to onBtnClick through debouncing
 * listeners. forgetPwdBtn has a click handler but no field, so only its view is kept in the
 * bindings. unbind clears the fields and detaches both listeners, and it may be called only once.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class ModifyPWDFrag$$ViewBinder<T extends ModifyPWDFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ModifyPWDFragBindings<T> bindings = createBindings(target);
    // Views with no listener are found and cast in a single step, because nothing needs them again
    // after bind.
    target.labelTv = finder.castView(finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'"), R.id.labelTv, "field 'labelTv'");
    bindings.submitBtnView = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(bindings.submitBtnView, R.id.submitBtn, "field 'submitBtn'");
    bindings.submitBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    target.passwordEdt0 = finder.castView(finder.findRequiredView(source, R.id.passwordEdt0, "field 'passwordEdt0'"), R.id.passwordEdt0, "field 'passwordEdt0'");
    target.passwordEdt1 = finder.castView(finder.findRequiredView(source, R.id.passwordEdt1, "field 'passwordEdt1'"), R.id.passwordEdt1, "field 'passwordEdt1'");
    target.oldLayout = finder.castView(finder.findRequiredView(source, R.id.oldLayout, "field 'oldLayout'"), R.id.oldLayout, "field 'oldLayout'");
    // The description mentions only the method because the fragment declares no field for this
    // view.
    bindings.forgetPwdBtnView = finder.findRequiredView(source, R.id.forgetPwdBtn, "method 'onBtnClick'");
    bindings.forgetPwdBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    return bindings;
  }

  protected ModifyPWDFragBindings<T> createBindings(T target) {
    return new ModifyPWDFragBindings<T>(target);
  }

  /**
   * Keeps the target plus the two listener-bearing views until unbind.
   */
  protected static class ModifyPWDFragBindings<T extends ModifyPWDFrag> implements Unbinder {
    private T target;

    View submitBtnView;

    View forgetPwdBtnView;

    protected ModifyPWDFragBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clear(target);
      this.target = null;
    }

    /**
     * Nulls all five fields and detaches both listeners; the forget-password view only has its
     * listener removed, since it fills no field.
     */
    protected void clear(T target) {
      target.labelTv = null;
      this.submitBtnView.setOnClickListener(null);
      target.submitBtn = null;
      target.passwordEdt0 = null;
      target.passwordEdt1 = null;
      target.oldLayout = null;
      this.forgetPwdBtnView.setOnClickListener(null);
    }
  }
}
