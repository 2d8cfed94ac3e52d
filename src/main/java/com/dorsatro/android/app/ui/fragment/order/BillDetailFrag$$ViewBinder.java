/*
 * Wires the repeat button of the bill detail fragment on top of the views bound by the parent
 * binder, sending debounced clicks to onRepeatClick. Its holder keeps the button so that releasing
 * views also removes the click listener.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class BillDetailFrag$$ViewBinder<T extends BillDetailFrag> extends BaseOrderFrag$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only if the parent bind makes its holder through createUnbinder, which this
    // class overrides to return a ClickUnbinder.
    ClickUnbinder<T> holder = (ClickUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.repeatBtn, "method 'onRepeatClick'");
    holder.repeatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick(p0);
      }
    });
    return holder;
  }

  @Override
  protected ClickUnbinder<T> createUnbinder(T target) {
    return new ClickUnbinder<>(target);
  }

  protected static class ClickUnbinder<T extends BillDetailFrag> extends BaseOrderFrag$$ViewBinder.Holder<T> {
    View repeatBtnView;

    protected ClickUnbinder(T target) {
      super(target);
    }

    @Override
    protected void releaseViews(T target) {
      super.releaseViews(target);
      repeatBtnView.setOnClickListener(null);
    }
  }
}
