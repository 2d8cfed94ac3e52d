/*
 * Binds the history row holder's three text views, which are all required and have no click
 * handlers, so its unbinder only has to null those fields once and rejects any second unbind.
 */
package com.dorsatro.android.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RefundListAdapter$ViewHolderHistory$$ViewBinder<T extends RefundListAdapter.ViewHolderHistory> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderHistoryUnbinder<T> unbinder = createUnbinder(target);
    // A missing moneyTv, dateTv or statusTv in the inflated history layout makes binding throw
    // here.
    target.moneyTv = finder.castView(finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'"), R.id.moneyTv, "field 'moneyTv'");
    target.dateTv = finder.castView(finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'"), R.id.dateTv, "field 'dateTv'");
    target.statusTv = finder.castView(finder.findRequiredView(source, R.id.statusTv, "field 'statusTv'"), R.id.statusTv, "field 'statusTv'");
    return unbinder;
  }

  protected ViewHolderHistoryUnbinder<T> createUnbinder(T target) {
    return new ViewHolderHistoryUnbinder<>(target);
  }

  protected static class ViewHolderHistoryUnbinder<T extends RefundListAdapter.ViewHolderHistory> implements Unbinder {
    private T target;

    protected ViewHolderHistoryUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled below, so a second call to unbind ends here with an exception.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.moneyTv = null;
      target.dateTv = null;
      target.statusTv = null;
    }
  }
}
