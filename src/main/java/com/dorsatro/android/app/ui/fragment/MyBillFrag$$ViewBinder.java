/*
 * Binds MyBillFrag's limit text, amount layout, tab strip and pager by id. None of them has a
 * click handler, so the unbinder keeps only the target. On unbind it just clears the four fields,
 * and it throws if called a second time.
 */
package com.dorsatro.android.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class MyBillFrag$$ViewBinder<T extends MyBillFrag> implements ViewBinder<T> {
  /**
   * Each lookup throws with the quoted field name if the layout lacks the id or the view has
   * another type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MyBillFragUnbinder<T> unbinder = createUnbinder(target);
    target.limitTv = finder.castView(finder.findRequiredView(source, R.id.limit, "field 'limitTv'"), R.id.limit, "field 'limitTv'");
    target.amountLayout = finder.castView(finder.findRequiredView(source, R.id.amount_layout, "field 'amountLayout'"), R.id.amount_layout, "field 'amountLayout'");
    target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.pager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    return unbinder;
  }

  protected MyBillFragUnbinder<T> createUnbinder(T target) {
    return new MyBillFragUnbinder<T>(target);
  }

  protected static class MyBillFragUnbinder<T extends MyBillFrag> implements Unbinder {
    private T target;

    protected MyBillFragUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.limitTv = null;
      target.amountLayout = null;
      target.tabs = null;
      target.pager = null;
      target = null;
    }
  }
}
