/*
 * Connects the bill-type row holder's fields to views in its inflated row by id, and returns an
 * unbinder that clears them again. The unbinder keeps the holder only until its single permitted
 * unbind.
 */
package com.dorsatro.android.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

/**
 * Binds ViewHolder's three text views. All are required in item_refund_type, and the row has no
 * click handlers.
 */
public class RefundTypeListAdapter$ViewHolder$$ViewBinder<T extends RefundTypeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // No views are stored in the unbinder because no listener needs removing later.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is missing, and castView throws when the view is not of
    // the field's type.
    target.typeTv = finder.castView(finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'"), R.id.typeTv, "field 'typeTv'");
    target.statusTv = finder.castView(finder.findRequiredView(source, R.id.statusTv, "field 'statusTv'"), R.id.statusTv, "field 'statusTv'");
    target.overdueTv = finder.castView(finder.findRequiredView(source, R.id.overdueTv, "field 'overdueTv'"), R.id.overdueTv, "field 'overdueTv'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends RefundTypeListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target is set to null right after the fields are
      // cleared.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Only the three fields are nulled, and the views themselves are left untouched.
     */
    protected void unbindViews(T target) {
      target.typeTv = null;
      target.statusTv = null;
      target.overdueTv = null;
    }
  }
}
