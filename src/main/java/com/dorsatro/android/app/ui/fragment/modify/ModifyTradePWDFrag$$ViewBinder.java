/*
 * Binds ModifyTradePWDFrag's label and number-code view into fields. Neither view gets a click
 * listener, so the bindings hold only the target. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class ModifyTradePWDFrag$$ViewBinder<T extends ModifyTradePWDFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ModifyTradePWDFragBindings<T> bindings = createBindings(target);
    // Both views are found and cast in one step, since no listener needs them after bind.
    target.labelTv = finder.castView(finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'"), R.id.labelTv, "field 'labelTv'");
    target.numberCodeView = finder.castView(finder.findRequiredView(source, R.id.numberCodeView, "field 'numberCodeView'"), R.id.numberCodeView, "field 'numberCodeView'");
    return bindings;
  }

  protected ModifyTradePWDFragBindings<T> createBindings(T target) {
    return new ModifyTradePWDFragBindings<T>(target);
  }

  protected static class ModifyTradePWDFragBindings<T extends ModifyTradePWDFrag> implements Unbinder {
    private T target;

    protected ModifyTradePWDFragBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a repeat call fails here instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clear(target);
      this.target = null;
    }

    protected void clear(T target) {
      target.labelTv = null;
      target.numberCodeView = null;
    }
  }
}
