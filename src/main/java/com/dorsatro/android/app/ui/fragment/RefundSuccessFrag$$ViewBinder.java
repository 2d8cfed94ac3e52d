/*
 * Binds RefundSuccessFrag's subtitle TextView and sends clicks on the bill and loan buttons to
 * onBtnClick. bind gets its holder from createHolder and stores both button views on it, so unbind
 * can detach their listeners later. unbind nulls the subtitle field, clears both listeners and
 * then drops the target, so a second unbind throws.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RefundSuccessFrag$$ViewBinder<T extends RefundSuccessFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createHolder is protected so a subclass binder can supply a holder of its own.
    RefundSuccessBindingHolder<T> holder = createHolder(target);

    View view;
    view = finder.findRequiredView(source, R.id.subTv, "field 'subTv'");
    target.subTv = finder.castView(view, R.id.subTv, "field 'subTv'");
    view = finder.findRequiredView(source, R.id.goMyBillBtn, "method 'onBtnClick'");
    holder.goMyBillBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    // Both buttons share onBtnClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.loanBtn, "method 'onBtnClick'");
    holder.loanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });

    return holder;
  }

  protected RefundSuccessBindingHolder<T> createHolder(T target) {
    return new RefundSuccessBindingHolder<T>(target);
  }

  protected static class RefundSuccessBindingHolder<T extends RefundSuccessFrag> implements Unbinder {
    private T target;

    View goMyBillBtnView;

    View loanBtnView;

    protected RefundSuccessBindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran; calling it again is an error rather than a no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.subTv = null;

      // Removing the listeners stops the views from holding the target through the anonymous click
      // classes.
      goMyBillBtnView.setOnClickListener(null);
      loanBtnView.setOnClickListener(null);
    }
  }
}
