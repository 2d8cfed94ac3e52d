/*
 * Binds the coupon fragment's list and empty-state views on top of the views its refresh base
 * class binds, and clears them again on release. The unbinder comes from createUnbinder, so its
 * releaseViews nulls the base class's fields first and then mListView and emptyLayout.
 */
package com.dorsatro.android.app.ui.fragment.coupon;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.BaseRefreshFrag$$ViewBinder;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;

public class CouponFrag$$ViewBinder<T extends CouponFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Calling super first binds the parent's views; the cast works because createUnbinder below
    // returns this subclass.
    CouponFragBindings<T> unbinder = (CouponFragBindings<T>) super.bind(finder, target, source);
    // findRequiredView throws when an id is absent from the source layout, so the fragment's
    // layout must contain both R.id.list and R.id.emptyLayout.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout, "field 'emptyLayout'");
    return unbinder;
  }

  @Override protected CouponFragBindings<T> createUnbinder(T target) {
    return new CouponFragBindings<T>(target);
  }

  protected static class CouponFragBindings<T extends CouponFrag> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    protected CouponFragBindings(T target) {
      super(target);
    }

    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      target.mListView = null;
      target.emptyLayout = null;
    }
  }
}
