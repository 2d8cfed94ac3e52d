package com.dorsatro.android.app.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;

/**
 * Binds the list and the empty view on top of the fields the base binder already handles.
 */
public class MsgListFrag$$ViewBinder<T extends MsgListFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base bind builds the holder through createUnbinder below, so the cast to this class's
    // holder type holds.
    MsgListFragBindingHolder<T> holder = (MsgListFragBindingHolder<T>) super.bind(finder, target, source);

    View view;
    view = (View)finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list, "field 'mListView'");
    view = (View)finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = (CustomEmptyView) finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");

    return holder;
  }

  @Override protected MsgListFragBindingHolder<T> createUnbinder(T target) {
    return new MsgListFragBindingHolder<T>(target);
  }

  protected static class MsgListFragBindingHolder<T extends MsgListFrag> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    protected MsgListFragBindingHolder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first, then this class's own.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);

      target.mListView = null;
      target.emptyLayout = null;
    }
  }
}
