/*
 * Looks up the views with ids tabs and pager in the given source and stores them in
 * SelectCouponFrag's tabs and pager fields. It returns an unbinder that clears both fields; that
 * unbinder can be used once.
 */
package com.dorsatro.android.app.ui.fragment.coupon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class SelectCouponFrag$$ViewBinder<T extends SelectCouponFrag> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first, through the protected createUnbinder, so a subclass can
    // return its own unbinder type.
    SelectCouponUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    return unbinder;
  }

  protected SelectCouponUnbinder<T> createUnbinder(T target) {
    return new SelectCouponUnbinder<T>(target);
  }

  protected static class SelectCouponUnbinder<T extends SelectCouponFrag> implements Unbinder {
    private T target;

    protected SelectCouponUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind sets target to null, so a second call stops here with IllegalStateException instead
      // of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tabs = null;
      target.pager = null;
      target = null;
    }
  }
}
