/*
 * Binds MyBillAct's four view fields to views in its layout and clears them again. bind looks up
 * each view by id, casts it into the matching field on the target, and returns the unbinder made
 * by createUnbinder. That unbinder holds the target only until unbind nulls the fields, so each
 * bind pairs with exactly one unbind.
 */
package com.dorsatro.android.app.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;

public class MyBillAct$$ViewBinder<T extends MyBillAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that a subclass overriding createUnbinder gets
    // the same target. Each lookup uses findRequiredView, so a layout missing one of these ids
    // fails the bind instead of leaving that field null.
    final Unbinder unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.limit, "field 'limitTv'");
    target.limitTv = finder.castView(view, R.id.limit, "field 'limitTv'");
    view = finder.findRequiredView(source, R.id.amount_layout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.amount_layout, "field 'amountLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");

    return unbinder;
  }

  protected BillUnbinder<T> createUnbinder(T target) {
    return new BillUnbinder<>(target);
  }

  protected static class BillUnbinder<T extends MyBillAct> implements Unbinder {
    private T target;

    protected BillUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call lands here and throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.limitTv = null;
      target.amountLayout = null;
      target.tabs = null;
      target.pager = null;
    }
  }
}
