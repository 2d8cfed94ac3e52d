/*
 * Binds and unbinds a message row holder's views with ButterKnife. bind() looks up the title,
 * date, content and unread-marker views by id and stores them in the holder's fields. The returned
 * Unbinder clears those fields once; calling it a second time throws.
 */
package com.dorsatro.android.app.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class MsgListAdapter$ViewHolder$$ViewBinder<T extends MsgListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        target.titleTv = finder.castView(finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
        target.dataTv = finder.castView(finder.findRequiredView(source, R.id.dataTv, "field 'dataTv'"), R.id.dataTv, "field 'dataTv'");
        target.contentTv = finder.castView(finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
        // The marker is kept as a plain View, so it is not cast to a narrower type.
        target.point = finder.findRequiredView(source, R.id.point, "field 'point'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass can supply an unbinder that clears more fields.
     */
    protected MsgViewHolderUnbinder<T> createUnbinder(T target) {
        return new MsgViewHolderUnbinder<>(target);
    }

    protected static class MsgViewHolderUnbinder<T extends MsgListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected MsgViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so repeat calls fail.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Nulls the same four fields that bind() filled.
         */
        protected void clearFields(T target) {
            target.titleTv = null;
            target.dataTv = null;
            target.contentTv = null;
            target.point = null;
        }
    }
}
