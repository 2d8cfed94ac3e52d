/*
 * Binds DorsaTroAct's bottom bar view to its mBottomBar field and supplies an unbinder that clears
 * it again. bind looks up the required view by id, casts it, and assigns it. The returned unbinder
 * holds the target until unbind clears the field and drops the reference.
 */
package com.dorsatro.android.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.view.BottomBar;

public class DorsaTroAct$$ViewBinder<T extends DorsaTroAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottomBar, "field 'mBottomBar'");
    return unbinder;
  }
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }
  protected static class ViewUnbinder<T extends DorsaTroAct> implements Unbinder {
    private T target;
    protected ViewUnbinder(T target) {
      this.target = target;
    }
    @Override public final void unbind() {
      // A second unbind call throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
    protected void clearFields(T target) {
      target.mBottomBar = null;
    }
  }
}
