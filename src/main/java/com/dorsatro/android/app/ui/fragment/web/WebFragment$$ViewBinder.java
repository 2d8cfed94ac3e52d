/*
 * Butter Knife binder that binds the WebView with id wv into WebFragment.webView. The unbinder it
 * returns nulls that field on unbind.
 */
package com.dorsatro.android.app.ui.fragment.web;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from createUnbinder so subclasses can supply their own.
    WebFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the inflated layout has no view with id wv.
    view = finder.findRequiredView(source, R.id.wv, "field 'webView'");
    target.webView = finder.castView(view, R.id.wv, "field 'webView'");
    return unbinder;
  }

  protected WebFragmentUnbinder<T> createUnbinder(T target) {
    return new WebFragmentUnbinder<>(target);
  }

  protected static class WebFragmentUnbinder<T extends WebFragment> implements Unbinder {
    private T target;

    protected WebFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Protected so subclasses can release extra fields along with webView.
     */
    protected void unbindViews(T target) {
      target.webView = null;
    }
  }
}
