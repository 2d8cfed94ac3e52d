/*
 * Binds FeedBackFrag's two edit fields and submit button, failing at bind time if any id is
 * absent. Submit clicks go to onBtnClick through a debouncing listener. The returned unbinder
 * keeps the clicked view so it can detach that listener on release.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class FeedBackFrag$$ViewBinder<T extends FeedBackFrag> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        FeedBackUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws when the id is missing, and castView names the field in its
        // error if the view has the wrong type.
        target.phoneEdt = finder.castView(finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'"),
                R.id.phoneEdt, "field 'phoneEdt'");

        target.contentEdt = finder.castView(finder.findRequiredView(source, R.id.contentEdt, "field 'contentEdt'"),
                R.id.contentEdt, "field 'contentEdt'");
        View view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
        target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
        unbinder.clickView = view;
        // The debouncing listener ignores clicks that come in before it re-enables itself, so a
        // quick double tap reaches onBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClick(view);
            }
        });
        return unbinder;
    }

    protected FeedBackUnbinder<T> createUnbinder(T target) {
        return new FeedBackUnbinder<T>(target);
    }

    protected static class FeedBackUnbinder<T extends FeedBackFrag> implements Unbinder {
        private T target;
        /**
         * Kept only so releaseViews can remove the click listener, which the target's fields alone
         * would not reach.
         */
        View clickView;

        protected FeedBackUnbinder(T target) {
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
            target.phoneEdt = null;
            target.contentEdt = null;
            // Removing the listener drops its reference to target, so the button no longer keeps
            // the fragment reachable.
            clickView.setOnClickListener(null);
            target.submitBtn = null;
        }
    }
}
