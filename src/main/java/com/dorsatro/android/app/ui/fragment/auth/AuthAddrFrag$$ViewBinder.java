/*
 * Binds AuthAddrFrag's submit button, note text and address container from the given source, and
 * routes debounced submit clicks to onBtnClick. It returns a holder whose unbind nulls those three
 * fields and removes the click listener.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class AuthAddrFrag$$ViewBinder<T extends AuthAddrFrag> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    AuthAddrFragViewHolder<T> authAddrFragViewHolder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    // The holder keeps its own reference to the view because unbind nulls target.submitBtn but
    // still needs the view to drop the listener.
    authAddrFragViewHolder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.noteTv = finder.castView(finder.findRequiredView(source, R.id.noteTv, "field 'noteTv'"), R.id.noteTv, "field 'noteTv'");
    target.addrContainer = finder.castView(finder.findRequiredView(source, R.id.container, "field 'addrContainer'"), R.id.container, "field 'addrContainer'");
    return authAddrFragViewHolder;
  }

  /**
   * Subclasses may override this to supply a holder that clears more bindings.
   */
  protected  AuthAddrFragViewHolder<T> createHolder(T target) {
    return new AuthAddrFragViewHolder<>(target);
  }

  protected static class AuthAddrFragViewHolder<T extends AuthAddrFrag> implements
      Unbinder {
    private T target;
    View submitView;

    protected AuthAddrFragViewHolder(T target) {
      this.target = target;
    }

    /**
     * Single use: after clearing, target is null, so a second call throws.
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
      target.submitBtn = null;
      target.noteTv = null;
      target.addrContainer = null;
    }
  }
}
