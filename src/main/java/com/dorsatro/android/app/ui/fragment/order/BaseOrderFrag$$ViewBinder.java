/*
 * Binds the views of BaseOrderFrag on top of the views the parent refresh binder binds: the list,
 * the select-all checkbox, the total and coupon texts, the pay and repeat buttons, the empty view
 * and the bottom bar. Each lookup uses findRequiredView, so a layout that lacks one of these ids
 * fails at bind time. Only operateBtn and couponLyt get debounced click listeners, and both call
 * onBtnClick. The Holder keeps those two views, so that releaseViews can detach their listeners
 * before it sets every bound field back to null.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.BaseRefreshFrag$$ViewBinder;

public class BaseOrderFrag$$ViewBinder<T extends BaseOrderFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Holder<T> viewHolder = (Holder<T>) super.bind(finder, target, source);
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    target.checkbox = finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'"), R.id.checkbox, "field 'checkbox'");
    target.selectedTv = finder.castView(finder.findRequiredView(source, R.id.selectedTv, "field 'selectedTv'"), R.id.selectedTv, "field 'selectedTv'");
    target.yuanTv1 = finder.castView(finder.findRequiredView(source, R.id.yuanTv1, "field 'yuanTv1'"), R.id.yuanTv1, "field 'yuanTv1'");
    target.selectedTv1 = finder.castView(finder.findRequiredView(source, R.id.selectedTv1, "field 'selectedTv1'"), R.id.selectedTv1, "field 'selectedTv1'");
    View view;
    // The view is held in a local so that the same instance is stored in the field, kept in the
    // holder and given the click listener.
    view = finder.findRequiredView(source, R.id.operateBtn, "field 'operateBtn' and method 'onBtnClick'");
    target.operateBtn = finder.castView(view, R.id.operateBtn, "field 'operateBtn'");
    viewHolder.operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout, "field 'emptyLayout'");
    target.bottomLayout = finder.castView(finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'"), R.id.bottomLayout, "field 'bottomLayout'");
    target.useCouponTv = finder.castView(finder.findRequiredView(source, R.id.useCouponTv, "field 'useCouponTv'"), R.id.useCouponTv, "field 'useCouponTv'");
    // couponLyt shares the onBtnClick handler with operateBtn; the fragment tells the two apart by
    // view id.
    view = finder.findRequiredView(source, R.id.couponLyt, "field 'couponLyt' and method 'onBtnClick'");
    target.couponLyt = finder.castView(view, R.id.couponLyt, "field 'couponLyt'");
    viewHolder.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.repeatBtn = finder.castView(finder.findRequiredView(source, R.id.repeatBtn, "field 'repeatBtn'"), R.id.repeatBtn, "field 'repeatBtn'");
    // The list holds the checkLayout view and the checkbox, so the checkbox is reachable both as
    // its own field and as the second list entry.
    target.checkLayouts = Utils.listOf(finder.findRequiredView(source, R.id.checkLayout, "field 'checkLayouts'"), finder.findRequiredView(source, R.id.checkbox, "field 'checkLayouts'"));
    return viewHolder;
  }

  @Override protected Holder<T> createUnbinder(T target) {
    return new Holder<T>(target);
  }

  protected static class Holder<T extends BaseOrderFrag> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
    View operateView;

    View couponView;

    protected Holder(final T target) {
      super(target);
    }

    /**
     * The parent's fields are released first. The two click listeners are then removed through the
     * holder's view references, and each field of the fragment is nulled. This includes
     * checkLayouts, so no released view stays reachable from the fragment.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      target.mListView = null;
      target.checkbox = null;
      target.selectedTv = null;
      target.yuanTv1 = null;
      target.selectedTv1 = null;
      operateView.setOnClickListener(null);
      target.operateBtn = null;
      target.emptyLayout = null;
      target.bottomLayout = null;
      target.useCouponTv = null;
      couponView.setOnClickListener(null);
      target.couponLyt = null;
      target.repeatBtn = null;
      target.checkLayouts = null;
    }
  }
}
