/*
 * Binds LoanExceptionFrag's two required text views and its home button, and forwards button
 * clicks to onBtnClick through a debouncing listener. The unbinder clears those fields and removes
 * the listener from the kept click view, and it throws if unbind runs a second time.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class LoanExceptionFrag$$ViewBinder<T extends LoanExceptionFrag> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        LoanExceptionUnbinder<T> unbinder = createUnbinder(target);
        target.labelTv = finder.castView(finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'"),
                R.id.labelTv, "field 'labelTv'");
        target.descTv = finder.castView(finder.findRequiredView(source, R.id.descTv, "field 'descTv'"),
                R.id.descTv, "field 'descTv'");
        // The description names both the field and the click method, so a missing view reports
        // which binding failed.
        View view = finder.findRequiredView(source, R.id.goHomeBtn, "field 'goHomeBtn' and method 'onBtnClick'");
        target.goHomeBtn = finder.castView(view, R.id.goHomeBtn, "field 'goHomeBtn'");
        // Stored before the listener is set so that releaseViews can detach it later.
        unbinder.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });
        return unbinder;
    }

    protected LoanExceptionUnbinder<T> createUnbinder(T target) {
        return new LoanExceptionUnbinder<T>(target);
    }

    protected static class LoanExceptionUnbinder<T extends LoanExceptionFrag> implements Unbinder {
        /**
         * Set to null by unbind; a null value is what marks the bindings as cleared.
         */
        private T target;
        View clickView;

        protected LoanExceptionUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                releaseViews(target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.labelTv = null;
            target.descTv = null;
            // Removing the listener drops the anonymous listener's hold on the fragment.
            clickView.setOnClickListener(null);
            target.goHomeBtn = null;
        }
    }
}
