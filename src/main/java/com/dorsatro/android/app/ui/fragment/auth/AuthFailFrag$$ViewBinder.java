/*
 * Hooks AuthFailFrag's submit button to onBtnClick with a debounced listener, without storing the
 * view in a field. It returns a holder that removes the listener on unbind.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class AuthFailFrag$$ViewBinder<T extends AuthFailFrag> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    AuthFailFragViewHolder<T> unbinder = createHolder(target);
    View view;
    // The holder keeps this view because the fragment has no field for it, and unbind needs it to
    // clear the listener.
    view = finder.findRequiredView(source, R.id.submitBtn, "method 'onBtnClick'");
    (unbinder.submitView = view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });

    return unbinder;
  }

  protected AuthFailFragViewHolder<T> createHolder(T target) {
    return new AuthFailFragViewHolder<>(target);
  }

  protected static class AuthFailFragViewHolder<T extends AuthFailFrag> implements
      Unbinder {
    private T target;
    View submitView;

    protected AuthFailFragViewHolder(T target) {
      this.target = target;
    }

    /**
     * Single use: the first call nulls target, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      submitView.setOnClickListener(null);
    }
  }
}
