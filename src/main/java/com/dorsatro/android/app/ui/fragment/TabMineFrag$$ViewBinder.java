/*
 * Looks up TabMineFrag's views by id in a source, stores them in the fragment's fields, and gives
 * each clickable view a debounced listener that calls target.onMenuItemClick. bind lets
 * BaseRefreshFrag$$ViewBinder bind the inherited views first, then adds this fragment's views to
 * the unbinder it returns. That unbinder is a ViewsHolder because createUnbinder is overridden to
 * make one. The holder keeps every view that got a listener, so releaseViews can detach those
 * listeners and null the fragment's fields when unbinding.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class TabMineFrag$$ViewBinder<T extends TabMineFrag> extends BaseRefreshFrag$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast is valid only if super.bind returns the object made by createUnbinder below,
        // which is a ViewsHolder.
        ViewsHolder<T> unbinder = (ViewsHolder<T>) super.bind(finder, target, source);
        // Holds the current view only for ids that need a listener, a holder entry, or both, so
        // one lookup serves all of them.
        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the failing field in that error. castView converts the result to the field's
        // declared type.
        target.amountLayout = finder.castView(finder.findRequiredView(source, R.id.amount_layout, "field 'amountLayout'"), R.id.amount_layout, "field 'amountLayout'");
        target.availableCreditTv = finder.castView(finder.findRequiredView(source, R.id.availableCreditTv, "field 'availableCreditTv'"), R.id.availableCreditTv, "field 'availableCreditTv'");
        target.debtTotalTv = finder.castView(finder.findRequiredView(source, R.id.debtTotalTv, "field 'debtTotalTv'"), R.id.debtTotalTv, "field 'debtTotalTv'");
        // loginBtn is both a field and a click target. The single lookup is stored on the target,
        // saved in the holder for unbinding, and given a listener.
        view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onMenuItemClick'");
        target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
        unbinder.loginBtnView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted re-enable, so a fast double tap does not open two dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        // title is bound as a field only, with no listener, so the holder keeps no reference to
        // it.
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tel, "field 'tel' and method 'onMenuItemClick'");
        target.tel = finder.castView(view, R.id.tel, "field 'tel'");
        unbinder.telView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onMenuItemClick'");
        target.exitBtn = finder.castView(view, R.id.exit_btn, "field 'exitBtn'");
        unbinder.exitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.totalAmountTv, "field 'totalAmountTv' and method 'onMenuItemClick'");
        target.totalAmountTv = finder.castView(view, R.id.totalAmountTv, "field 'totalAmountTv'");
        unbinder.totalAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        target.tempAmountTv = finder.castView(finder.findRequiredView(source, R.id.tempAmountTv, "field 'tempAmountTv'"), R.id.tempAmountTv, "field 'tempAmountTv'");
        target.canCashAmountTv = finder.castView(finder.findRequiredView(source, R.id.canCashAmountTv, "field 'canCashAmountTv'"), R.id.canCashAmountTv, "field 'canCashAmountTv'");
        target.phoneTv = finder.castView(finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'"), R.id.phoneTv, "field 'phoneTv'");
        // menuItem0Lyt has a listener but no field on the fragment, so the holder's reference is
        // the only one kept for releasing it.
        view = finder.findRequiredView(source, R.id.menuItem0Lyt, "method 'onMenuItemClick'");
        unbinder.menuItem0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menuItem1, "method 'onMenuItemClick'");
        unbinder.menuItem1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menuItem2, "method 'onMenuItemClick'");
        unbinder.menuItem2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menuItemSetting, "method 'onMenuItemClick'");
        unbinder.menuItemSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.goLoanBtn, "method 'onMenuItemClick'");
        unbinder.goLoanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.goShoppingBtn, "method 'onMenuItemClick'");
        unbinder.goShoppingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menuItemOrder, "method 'onMenuItemClick'");
        unbinder.menuItemOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
            }
        });
        // The returned holder is what the caller must unbind later to release these views.
        return unbinder;
    }

    @Override
    protected ViewsHolder<T> createUnbinder(T target) {
        return new ViewsHolder<>(target);
    }


    /**
     * Keeps one reference for each of the 11 views that got a click listener. Plain field-only
     * views are not kept, because nulling the target's field is enough for them.
     */
    protected static class ViewsHolder<T extends TabMineFrag> extends BaseRefreshUnbinder<T> {

        View loginBtnView;
        View telView;
        View exitBtnView;
        View totalAmountView;
        View menuItem0View;
        View menuItem1View;
        View menuItem2View;
        View menuItemSettingView;
        View goLoanBtnView;
        View goShoppingBtnView;
        View menuItemOrderView;


        protected ViewsHolder(T target) {
            super(target);
        }

        @Override
        protected void releaseViews(T target) {
            super.releaseViews(target);
            target.amountLayout = null;
            target.availableCreditTv = null;
            target.debtTotalTv = null;
            this.loginBtnView.setOnClickListener(null);
            target.loginBtn = null;
            target.title = null;
            this.telView.setOnClickListener(null);
            target.tel = null;
            this.exitBtnView.setOnClickListener(null);
            target.exitBtn = null;
            this.totalAmountView.setOnClickListener(null);
            target.totalAmountTv = null;
            target.tempAmountTv = null;
            target.canCashAmountTv = null;
            target.phoneTv = null;
            this.menuItem0View.setOnClickListener(null);
            this.menuItem1View.setOnClickListener(null);
            this.menuItem2View.setOnClickListener(null);
            this.menuItemSettingView.setOnClickListener(null);
            this.goLoanBtnView.setOnClickListener(null);
            this.goShoppingBtnView.setOnClickListener(null);
            this.menuItemOrderView.setOnClickListener(null);
        }
    }
}
