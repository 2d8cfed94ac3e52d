/*
 * Binds a LoanSuccessFrag to its layout. bind finds the two text views and the submit button in
 * source, assigns all three to the fragment's fields, and routes submit clicks to onBtnClick
 * through a debouncing listener. The returned Holder keeps the button view so unbind can remove
 * that listener and null the fields; a second unbind throws.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class LoanSuccessFrag$$ViewBinder<T extends LoanSuccessFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Holder holder = createHolder(target);
    View view;
    target.labelTv = finder.castView(finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'"), R.id.labelTv, "field 'labelTv'");
    target.subTv = finder.castView(finder.findRequiredView(source, R.id.subTv, "field 'subTv'"), R.id.subTv, "field 'subTv'");
    // A single lookup serves both the field and the click handler, so the same view is cast into
    // submitBtn and given the listener.
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    holder.submitBtnView = view;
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

  protected static class Holder<T extends LoanSuccessFrag> implements Unbinder {
    private T target;

    View submitBtnView;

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
      target.labelTv = null;
      target.subTv = null;
      // The listener is removed through the holder's own copy of the view, so it still works
      // regardless of the fragment field being cleared next.
      submitBtnView.setOnClickListener(null);
      target.submitBtn = null;
    }
  }
}
