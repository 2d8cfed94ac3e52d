/*
 * Extends the base refresh binder so that MineFrag gets both the base bindings and its own. bind
 * first lets the superclass bind, then looks up MineFrag's views and assigns the ones backed by
 * fields. It also attaches a listener to each of seven clickable views, and every listener
 * forwards to onMenuItemClick. The clickable views are kept in MineFragUnbinder, whose
 * releaseViews first calls the base version, then detaches those listeners and clears the fields.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class MineFrag$$ViewBinder<T extends MineFrag> extends BaseRefreshFrag$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only if the superclass bind builds its unbinder through createUnbinder, which
    // this class overrides to return a MineFragUnbinder; otherwise it throws ClassCastException.
    MineFragUnbinder<T> unbinder = (MineFragUnbinder<T>) super.bind(finder, target, source);
    target.amountLayout = finder.castView(finder.findRequiredView(source, R.id.amount_layout, "field 'amountLayout'"), R.id.amount_layout, "field 'amountLayout'");
    target.availableCreditTv = finder.castView(finder.findRequiredView(source, R.id.limit_available, "field 'availableCreditTv'"), R.id.limit_available, "field 'availableCreditTv'");
    target.debtTotalTv = finder.castView(finder.findRequiredView(source, R.id.debt_total, "field 'debtTotalTv'"), R.id.debt_total, "field 'debtTotalTv'");
    View view;
    // A view that is both a field and a click target is looked up once and then used three times:
    // cast into the field, stored in the unbinder and given its listener.
    view = finder.findRequiredView(source, R.id.login, "field 'loginBtn' and method 'onMenuItemClick'");
    target.loginBtn = finder.castView(view, R.id.login, "field 'loginBtn'");
    unbinder.loginView =view;
    view.setOnClickListener(new MineLoginListener(this, target));
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel' and method 'onMenuItemClick'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    unbinder.telView =view;
    view.setOnClickListener(new MineTelListener(this, target));
    view = finder.findRequiredView(source, R.id.exit, "field 'exitBtn' and method 'onMenuItemClick'");
    target.exitBtn = finder.castView(view, R.id.exit, "field 'exitBtn'");
    unbinder.exitView =view;
    view.setOnClickListener(new MineExitListener(this, target));
    target.totalAmountTv = finder.castView(finder.findRequiredView(source, R.id.total_amount, "field 'totalAmountTv'"), R.id.total_amount, "field 'totalAmountTv'");
    target.tempAmountTv = finder.castView(finder.findRequiredView(source, R.id.temp_amount, "field 'tempAmountTv'"), R.id.temp_amount, "field 'tempAmountTv'");
        // bill, modify_info, coupon and setting have no field in MineFrag, so they are only stored
        // in the unbinder and given a listener. The chained assignment sets the unbinder field and
        // the local view together.
        unbinder.billView =view =  finder.findRequiredView(source, R.id.bill, "method 'onMenuItemClick'");

        view.setOnClickListener(new MineBillListener(this, target));
        unbinder.modifyInfoView =view =  finder.findRequiredView(source, R.id.modify_info, "method 'onMenuItemClick'");

        view.setOnClickListener(new MineModifyInfoListener(this, target));
        unbinder.couponView =view =  finder.findRequiredView(source, R.id.coupon, "method 'onMenuItemClick'");

        view.setOnClickListener(new MineCouponListener(this, target));
        unbinder.settingView =view =  finder.findRequiredView(source, R.id.setting, "method 'onMenuItemClick'");

        view.setOnClickListener(new MineSettingListener(this, target));
    return unbinder;
  }


  @Override
  protected MineFragUnbinder<T> createUnbinder(T target) {
    // Returning the subclass here is what lets bind cast the superclass result to
    // MineFragUnbinder.
    return new MineFragUnbinder<T>(target);
  }

  protected static class MineFragUnbinder<T extends MineFrag> extends BaseRefreshUnbinder<T> {
    View loginView;
    View telView;
    View exitView;
    View billView;
    View modifyInfoView;
    View couponView;
    View settingView;

    protected MineFragUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the base release first, then clears MineFrag's own fields. Views without a field can be
     * reached only through the references stored in this unbinder, and those references are the
     * only way to remove their listeners.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      target.amountLayout = null;
      target.availableCreditTv = null;
      target.debtTotalTv = null;
      loginView.setOnClickListener(null);
      target.loginBtn = null;
      target.title = null;
      telView.setOnClickListener(null);
      target.tel = null;
      exitView.setOnClickListener(null);
      target.exitBtn = null;
      target.totalAmountTv = null;
      target.tempAmountTv = null;
      billView.setOnClickListener(null);
      modifyInfoView.setOnClickListener(null);
      couponView.setOnClickListener(null);
      settingView.setOnClickListener(null);
    }
  }

  /**
   * Each listener below holds the fragment and sends every debounced click to the same
   * onMenuItemClick, which dispatches on the view id; only the class differs from view to view.
   */
  static class MineLoginListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineLoginListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }

  static class MineTelListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineTelListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }

  static class MineExitListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineExitListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }

  static class MineBillListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineBillListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }

  static class MineModifyInfoListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineModifyInfoListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }

  static class MineCouponListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineCouponListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }

  static class MineSettingListener extends DebouncingOnClickListener {
    private final MineFrag target;
    MineSettingListener(MineFrag$$ViewBinder<?> binder, MineFrag target) { this.target = target; }
    @Override public void doClick(View v) { target.onMenuItemClick(v); }
  }
}
