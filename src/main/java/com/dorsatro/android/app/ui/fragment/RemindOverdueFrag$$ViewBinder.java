/*
 * Binds RemindOverdueFrag's improve-credit TextView and routes clicks on it and two other buttons
 * to onBtnClick. improveCreditBtn is both a field and a click target, so its view is cast into the
 * fragment and also kept on the holder. goHomeBtn and refundBtn are kept only on the holder.
 * unbind works once: it clears all three listeners and the field, then drops the target.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RemindOverdueFrag$$ViewBinder<T extends RemindOverdueFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    RemindOverdueBindingHolder<T> holder = createHolder(target);

    View view;
    // The description names both uses, so a missing-view error mentions the field and the method.
    view = finder.findRequiredView(source, R.id.improveCreditBtn, "field 'improveCreditBtn' and method 'onBtnClick'");
    target.improveCreditBtn = finder.castView(view, R.id.improveCreditBtn, "field 'improveCreditBtn'");
    holder.improveCreditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    // Only the listener is bound here; the fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.goHomeBtn, "method 'onBtnClick'");
    holder.goHomeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.refundBtn, "method 'onBtnClick'");
    holder.refundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });

    return holder;
  }

  protected RemindOverdueBindingHolder<T> createHolder(T target) {
    return new RemindOverdueBindingHolder<T>(target);
  }

  protected static class RemindOverdueBindingHolder<T extends RemindOverdueFrag> implements Unbinder {
    private T target;

    View improveCreditBtnView;

    View goHomeBtnView;

    View refundBtnView;

    protected RemindOverdueBindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      target = null;
    }

    /**
     * Each listener is cleared through the holder's stored view, and the field is nulled on the
     * fragment.
     */
    protected void unbindViews(T target) {
      improveCreditBtnView.setOnClickListener(null);
      target.improveCreditBtn = null;

      goHomeBtnView.setOnClickListener(null);
      refundBtnView.setOnClickListener(null);
    }
  }
}
