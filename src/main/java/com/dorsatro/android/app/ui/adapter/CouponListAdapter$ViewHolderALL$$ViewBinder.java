/*
 * Binds and unbinds a coupon row holder's views with ButterKnife. bind() looks up each view id in
 * the source, casts it and stores it in the matching holder field. It returns an Unbinder that
 * keeps the holder until unbind() sets those same fields back to null. The checkbox is looked up
 * as optional, so one binder serves both coupon row layouts.
 */
package com.dorsatro.android.app.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class CouponListAdapter$ViewHolderALL$$ViewBinder<T extends CouponListAdapter.ViewHolderALL> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so it holds the same target that the fields
        // are written into.
        Unbinder unbinder = createUnbinder(target);
        // findRequiredView fails if the id is absent from the inflated row; the quoted field name
        // is the text used in that failure message.
        target.unitTv = finder.castView(finder.findRequiredView(source, R.id.unit, "field 'unitTv'"), R.id.unit, "field 'unitTv'");
        target.discountTv = finder.castView(finder.findRequiredView(source, R.id.discountTv, "field 'discountTv'"), R.id.discountTv, "field 'discountTv'");
        target.titleTv = finder.castView(finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
        target.descriptionTv = finder.castView(finder.findRequiredView(source, R.id.descTv, "field 'descriptionTv'"), R.id.descTv, "field 'descriptionTv'");
        target.validityTv = finder.castView(finder.findRequiredView(source, R.id.validityTv, "field 'validityTv'"), R.id.validityTv, "field 'validityTv'");
        target.denominationTv = finder.castView(finder.findRequiredView(source, R.id.denominationTv, "field 'denominationTv'"), R.id.denominationTv, "field 'denominationTv'");
        target.useTv = finder.castView(finder.findRequiredView(source, R.id.useTv, "field 'useTv'"), R.id.useTv, "field 'useTv'");
        target.ableTypeTv = finder.castView(finder.findRequiredView(source, R.id.able_type, "field 'ableTypeTv'"), R.id.able_type, "field 'ableTypeTv'");
        target.unavailableIv = finder.castView(finder.findRequiredView(source, R.id.unavailableIv, "field 'unavailableIv'"), R.id.unavailableIv, "field 'unavailableIv'");
        target.leftPart = finder.castView(finder.findRequiredView(source, R.id.leftPart, "field 'leftPart'"), R.id.leftPart, "field 'leftPart'");
        // The checkbox is looked up as optional, so the field stays null in a row layout that has
        // no checkbox view instead of failing.
        target.checkbox = finder.castView(finder.findOptionalView(source, R.id.checkbox, null), R.id.checkbox, "field 'checkbox'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass can return an unbinder that clears extra fields.
     */
    protected CouponViewHolderUnbinder<T> createUnbinder(T target) {
        return new CouponViewHolderUnbinder<>(target);
    }

    protected static class CouponViewHolderUnbinder<T extends CouponListAdapter.ViewHolderALL> implements Unbinder {
        private T target;

        protected CouponViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind() already ran, so a second call throws rather than
            // passing silently.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the fields that bind() set, so the holder no longer references the row's
         * views after unbinding.
         */
        protected void clearFields(T target) {
            target.unitTv = null;
            target.discountTv = null;
            target.titleTv = null;
            target.descriptionTv = null;
            target.validityTv = null;
            target.denominationTv = null;
            target.useTv = null;
            target.ableTypeTv = null;
            target.unavailableIv = null;
            target.leftPart = null;
            target.checkbox = null;
        }
    }
}
