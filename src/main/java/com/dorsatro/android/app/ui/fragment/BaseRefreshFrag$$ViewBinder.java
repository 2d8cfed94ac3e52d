/*
 * Fills BaseRefreshFrag's refresh layout field from the view tree and returns an unbinder that
 * clears it again. Subclass binders can override createUnbinder and releaseViews to add their own
 * fields to the same bind and release steps.
 */
package com.dorsatro.android.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class BaseRefreshFrag$$ViewBinder<T extends BaseRefreshFrag> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        BaseRefreshUnbinder<T> unbinder = createUnbinder(target);
        // findOptionalView lets the field stay null when the layout has no refreshLayout id, a
        // case BaseRefreshFrag.initView checks for.
        target.mSwipeRefreshLayout = finder.castView(finder.findOptionalView(source, R.id.refreshLayout, null),
                R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
        return unbinder;
    }

    protected BaseRefreshUnbinder<T> createUnbinder(T target) {
        return new BaseRefreshUnbinder<T>(target);
    }

    public static class BaseRefreshUnbinder<T extends BaseRefreshFrag> implements Unbinder {
        private T target;

        protected BaseRefreshUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws, because target is set to null after the first one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                releaseViews(target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.mSwipeRefreshLayout = null;
        }
    }
}
