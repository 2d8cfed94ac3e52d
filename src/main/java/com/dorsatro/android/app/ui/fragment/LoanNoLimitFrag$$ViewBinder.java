/*
 * Binds a LoanNoLimitFrag to its layout. bind looks up the description text view and the two
 * buttons in source, and stores the text view in the fragment. It routes clicks on both buttons to
 * the fragment's onBtnClick through debouncing listeners. The returned Holder keeps both button
 * views so that unbind can detach those listeners and null the field.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class LoanNoLimitFrag$$ViewBinder<T extends LoanNoLimitFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Holder holder = createHolder(target);
    View view;
    target.descTv = finder.castView(finder.findRequiredView(source, R.id.descTv, "field 'descTv'"), R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.improveCreditBtn, "method 'onBtnClick'");
    // The fragment has no field for this button, so the holder keeps the only reference that
    // clearViews needs to remove the listener.
    holder.improveCreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.refundBtn, "method 'onBtnClick'");
    holder.refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    return holder;
  }

  protected Holder<T> createHolder(T target) {
    return new Holder<>(target);
  }

  protected static class Holder<T extends LoanNoLimitFrag> implements Unbinder {
    private T target;

    View improveCreditView;

    View refundView;

    protected Holder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call on the same holder throws
      // instead of touching the views again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.descTv = null;
      improveCreditView.setOnClickListener(null);
      refundView.setOnClickListener(null);
    }
  }
}
