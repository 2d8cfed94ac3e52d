/*
 * Binds and unbinds the three text views of a rate row holder with ButterKnife. bind() stores the
 * views found by id in text0, text1 and text2. The Unbinder returned by bind() nulls them once and
 * throws if it is called again.
 */
package com.dorsatro.android.app.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RateAdapter$ViewHolder$$ViewBinder<T extends RateAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        // Each id must be present in the row; the quoted field name appears in the error if it is
        // missing.
        target.text0 = finder.castView(finder.findRequiredView(source, R.id.text0, "field 'text0'"), R.id.text0, "field 'text0'");
        target.text1 = finder.castView(finder.findRequiredView(source, R.id.text1, "field 'text1'"), R.id.text1, "field 'text1'");
        target.text2 = finder.castView(finder.findRequiredView(source, R.id.text2, "field 'text2'"), R.id.text2, "field 'text2'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass can return its own unbinder.
     */
    protected RateViewHolderUnbinder<T> createUnbinder(T target) {
        return new RateViewHolderUnbinder<>(target);
    }

    protected static class RateViewHolderUnbinder<T extends RateAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected RateViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against unbinding twice: after the first call the target is null.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.text0 = null;
            target.text1 = null;
            target.text2 = null;
        }
    }
}
