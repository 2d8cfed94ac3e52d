/*
 * Binds the message list's ListView and empty layout for MsgListFrag, on top of whatever the base
 * refresh-fragment binder binds. bind first runs the base bind, then looks up both required views
 * and casts them into the fragment's fields. The holder's releaseViews runs the base release first
 * and then nulls the same two fields.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class MsgListFrag$$ViewBinder<T extends MsgListFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base bind builds the holder through createUnbinder below, so the cast to this class's
    // holder type holds.
    MsgListFragBindingHolder<T> holder = (MsgListFragBindingHolder<T>) super.bind(finder, target, source);

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the
    // layout lacks the id. castView throws the same way when the view's type does not match the
    // field.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");

    return holder;
  }

  @Override protected MsgListFragBindingHolder<T> createUnbinder(T target) {
    return new MsgListFragBindingHolder<T>(target);
  }

  protected static class MsgListFragBindingHolder<T extends MsgListFrag> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    protected MsgListFragBindingHolder(T target) {
      super(target);
    }

    @Override protected void releaseViews(T target) {
      super.releaseViews(target);

      // These are nulled after the base release, mirroring bind, which sets them after the base
      // bind.
      target.mListView = null;
      target.emptyLayout = null;
    }
  }
}
