/*
 * Binds MainFrag's bottom bar. bind looks up the required view in source and stores it in
 * mBottomBar, and the returned Holder's unbind clears that field once, throwing if it is called
 * again. No click listeners are set, so the holder keeps no views of its own.
 */
package com.dorsatro.android.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class MainFrag$$ViewBinder<T extends MainFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Holder holder = createHolder(target);
    target.mBottomBar = finder.castView(finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'"), R.id.bottomBar, "field 'mBottomBar'");
    return holder;
  }

  protected Holder<T> createHolder(T target) {
    return new Holder<>(target);
  }

  protected static class Holder<T extends MainFrag> implements Unbinder {
    private T target;

    protected Holder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mBottomBar = null;
    }
  }
}
