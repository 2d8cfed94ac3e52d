/*
 * Binds BaseListViewActivity's pull-to-refresh layout and recycler view to the views with ids
 * swipe_refresh_layout and recycler_view in the given source. It hands back an unbinder that
 * clears both fields. findRequiredView fails if either view is absent, and castView fails if a
 * view does not match its field's type.
 */
package com.dorsatro.android.app.ui.mvp.view.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class BaseListViewActivity$$ViewBinder<T extends BaseListViewActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup, through the protected createUnbinder, so a subclass can return
    // its own unbinder type.
    BaseListViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  protected BaseListViewUnbinder<T> createUnbinder(T target) {
    return new BaseListViewUnbinder<T>(target);
  }

  protected static class BaseListViewUnbinder<T extends BaseListViewActivity> implements Unbinder {
    private T target;

    protected BaseListViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because unbind nulls target, a repeated call reaches this check and throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.swipeRefreshLayout = null;
      target.recyclerView = null;
      target = null;
    }
  }
}
