/*
 * Binds RefundSuccessActivity's subTv field, wires two buttons to its onBtnClick, and undoes both
 * through the returned unbinder. The button views are kept on the unbinder, not on the activity,
 * so clearFields can remove their listeners. unbind throws if called a second time.
 */
package com.dorsatro.android.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RefundSuccessActivity$$ViewBinder<T extends RefundSuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    final RefundSuccessUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.subTv, "field 'subTv'");
    target.subTv = finder.castView(view, R.id.subTv, "field 'subTv'");
    view = finder.findRequiredView(source, R.id.goMyBillBtn, "method 'onBtnClick'");
    unbinder.goMyBillBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous debounced click is still
    // being handled, so rapid repeat taps do not call onBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.loanBtn, "method 'onBtnClick'");
    unbinder.loanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });

    return unbinder;
  }

  protected RefundSuccessUnbinder<T> createUnbinder(T target) {
    return new RefundSuccessUnbinder<>(target);
  }

  protected static class RefundSuccessUnbinder<T extends RefundSuccessActivity> implements Unbinder
  {
    View goMyBillBtnView;
    View loanBtnView;
    private T target;

    protected RefundSuccessUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    /**
     * Removing the listeners stops the button views from holding the activity through the
     * anonymous listeners after unbind. Both views are expected to have been set by bind.
     */
    protected void clearFields(T target) {
      target.subTv = null;
      this.goMyBillBtnView.setOnClickListener(null);
      this.loanBtnView.setOnClickListener(null);
    }
  }
}
