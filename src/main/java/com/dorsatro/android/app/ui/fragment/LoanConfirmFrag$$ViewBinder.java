/*
 * Binds LoanConfirmFrag's four text rows, its charge text and its submit button, all required, and
 * sends submit clicks to onBtnClick through a debouncing listener. The unbinder nulls the same
 * fields and detaches the listener from the stored click view; unbinding twice throws.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class LoanConfirmFrag$$ViewBinder<T extends LoanConfirmFrag> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        LoanConfirmUnbinder<T> unbinder = createUnbinder(target);
        // Views are written straight into the fragment's fields, so those fields must stay visible
        // to this package.
        target.text0 = finder.castView(finder.findRequiredView(source, R.id.text0, "field 'text0'"),
                R.id.text0, "field 'text0'");
        target.text1 = finder.castView(finder.findRequiredView(source, R.id.text1, "field 'text1'"),
                R.id.text1, "field 'text1'");
        target.text2 = finder.castView(finder.findRequiredView(source, R.id.text2, "field 'text2'"),
                R.id.text2, "field 'text2'");
        target.text3 = finder.castView(finder.findRequiredView(source, R.id.text3, "field 'text3'"),
                R.id.text3, "field 'text3'");
        target.chargeTv = finder.castView(finder.findRequiredView(source, R.id.chargeTv, "field 'chargeTv'"),
                R.id.chargeTv, "field 'chargeTv'");
        // The same view object serves both as submitBtn and as the click source kept in the
        // unbinder.
        View view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
        target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
        unbinder.clickView = view;
        // Debouncing keeps a quick double tap from building two payment dialogs in onBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });
        return unbinder;
    }

    protected LoanConfirmUnbinder<T> createUnbinder(T target) {
        return new LoanConfirmUnbinder<T>(target);
    }

    protected static class LoanConfirmUnbinder<T extends LoanConfirmFrag> implements Unbinder {
        private T target;
        View clickView;

        protected LoanConfirmUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                releaseViews(target);
                // target is nulled only after releaseViews runs, so releaseViews still receives
                // the fragment.
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.text0 = null;
            target.text1 = null;
            target.text2 = null;
            target.text3 = null;
            target.chargeTv = null;
            // The listener is removed through clickView, not through submitBtn, so nulling the
            // field next does not affect it.
            clickView.setOnClickListener(null);
            target.submitBtn = null;
        }
    }
}
