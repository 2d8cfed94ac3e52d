/*
 * Binds the four views that TabMallFrag adds on top of its parent binder and clears them again on
 * unbind. bind lets the parent bind its own views first, then looks up each required view by id
 * and casts it into the fragment field. createUnbinder supplies ViewUnbinder, whose releaseViews
 * nulls these same four fields after the parent releases its own.
 */
package com.dorsatro.android.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class TabMallFrag$$ViewBinder<T extends TabMallFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = (ViewUnbinder<T>) super.bind(finder, target, source);
    // findRequiredView fails with the given field description when the layout lacks the id, so a
    // missing view shows up at bind time rather than as a later null.
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.wv, "field 'mWebView'"), R.id.wv, "field 'mWebView'");
    target.progressTextView = finder.castView(finder.findRequiredView(source, R.id.progressTextView, "field 'progressTextView'"), R.id.progressTextView, "field 'progressTextView'");
    target.titleTv = finder.castView(finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
    target.backImage = finder.castView(finder.findRequiredView(source, R.id.toolbar_back, "field 'backImage'"), R.id.toolbar_back, "field 'backImage'");
    return unbinder;
  }

  @Override protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends TabMallFrag> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    protected ViewUnbinder(T target) {
      super(target);
    }

    @Override protected void releaseViews(T target) {
      // The parent releases its views first, so every view bound in bind is nulled, including
      // those bound by the parent.
      super.releaseViews(target);
      target.mWebView = null;
      target.progressTextView = null;
      target.titleTv = null;
      target.backImage = null;
    }
  }
}
