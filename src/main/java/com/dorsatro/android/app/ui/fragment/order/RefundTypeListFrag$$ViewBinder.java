/*
 * Butter Knife binder for RefundTypeListFrag. It binds the list and the empty view on top of the
 * base refresh-fragment bindings, and its unbinder nulls both after the base views are released.
 * Subclassing the base binder and unbinder keeps the parent's bindings in the same bind and unbind
 * calls.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.BaseRefreshFrag$$ViewBinder;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;

public class RefundTypeListFrag$$ViewBinder<T extends RefundTypeListFrag>
    extends BaseRefreshFrag$$ViewBinder<T> {
  @Override protected RefundTypeListFragUnbinder<T> createUnbinder(
      T target) {
    // Overridden so that the base bind builds this subtype, which the cast in bind depends on.
    return new RefundTypeListFragUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    RefundTypeListFragUnbinder<T> unbinder =
        (RefundTypeListFragUnbinder<T>) super.bind(finder, target,
            source);

    View view;
    // findRequiredView throws if the layout lacks the id, so both views must exist in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    return unbinder;
  }

  protected static class RefundTypeListFragUnbinder<T extends RefundTypeListFrag>
      extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    protected RefundTypeListFragUnbinder(T target) {
      super(target);
    }

    @Override protected void releaseViews(T target) {
      // The base views are released first, then this class's two fields.
      super.releaseViews(target);

      target.mListView = null;
      target.emptyLayout = null;
    }
  }
}
