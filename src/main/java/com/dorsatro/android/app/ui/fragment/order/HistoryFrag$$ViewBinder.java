/*
 * Binds the history list and its empty view on top of the parent's refresh bindings; its holder
 * nulls both fields after the parent's release step.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.BaseRefreshFrag$$ViewBinder;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;

public class HistoryFrag$$ViewBinder<T extends HistoryFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only if the parent bind makes its holder through createUnbinder, overridden
    // here to return a HistoryUnbinder.
    HistoryUnbinder<T> holder = (HistoryUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");

    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    return holder;
  }

  @Override
  protected HistoryUnbinder<T> createUnbinder(T target) {
    return new HistoryUnbinder<>(target);
  }

  protected static class HistoryUnbinder<T extends HistoryFrag> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    protected HistoryUnbinder(T target) {
      super(target);
    }

    @Override
    protected void releaseViews(T target) {
      super.releaseViews(target);
      // Clears just the two fields bound in this class.
      target.mListView = null;
      target.emptyLayout = null;
    }
  }
}
