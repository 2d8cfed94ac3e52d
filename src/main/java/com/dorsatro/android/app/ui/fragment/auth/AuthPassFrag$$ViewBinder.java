/*
 * Binds the limitTv of AuthPassFrag and attaches a debouncing click listener on submitBtn that
 * calls onBtnClick. The returned FragUnbinder clears the field and removes the listener, and it
 * can be used once.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class AuthPassFrag$$ViewBinder<T extends AuthPassFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragUnbinder<T> unbinder = createUnbinder(target);
    target.limitTv = finder.castView(finder.findRequiredView(source, R.id.limitTv, "field 'limitTv'"), R.id.limitTv, "field 'limitTv'");
    // submitBtn is looked up only for its click handler; no field receives it, so the view is kept
    // in clickView for release.
    View view = finder.findRequiredView(source, R.id.submitBtn, "method 'onBtnClick'");
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onBtnClick(arg0);
      }
    });
    return unbinder;
  }

  protected FragUnbinder<T> createUnbinder(T target) {
    return new FragUnbinder<T>(target);
  }

  protected static class FragUnbinder<T extends AuthPassFrag> implements Unbinder {
    private T target;

    View clickView;

    protected FragUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.limitTv = null;
      clickView.setOnClickListener(null);
    }
  }
}
