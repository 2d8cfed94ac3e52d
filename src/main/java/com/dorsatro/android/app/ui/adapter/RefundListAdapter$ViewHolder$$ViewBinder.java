/*
 * Wires a refund-list row holder to its layout through ButterKnife. bind looks up each required
 * view by id, casts it into the holder's field, and gives the repeat button and the checkbox
 * debounced click listeners that both call the holder's onBtnClick. The returned unbinder keeps
 * those two clickable views so unbind can detach their listeners before nulling every field, and
 * it may be used only once.
 */
package com.dorsatro.android.app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class RefundListAdapter$ViewHolder$$ViewBinder<T extends RefundListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded in it as soon as it is
    // found.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the row, so
    // a layout missing any of these ids cannot be bound.
    target.indexTv = finder.castView(finder.findRequiredView(source, R.id.indexTv, "field 'indexTv'"), R.id.indexTv, "field 'indexTv'");
    target.totalTv = finder.castView(finder.findRequiredView(source, R.id.totalTv, "field 'totalTv'"), R.id.totalTv, "field 'totalTv'");
    target.moneyTv = finder.castView(finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'"), R.id.moneyTv, "field 'moneyTv'");
    target.dateTv = finder.castView(finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'"), R.id.dateTv, "field 'dateTv'");
    target.overdueTv = finder.castView(finder.findRequiredView(source, R.id.overdueTv, "field 'overdueTv'"), R.id.overdueTv, "field 'overdueTv'");
    target.statusTv = finder.castView(finder.findRequiredView(source, R.id.statusTv, "field 'statusTv'"), R.id.statusTv, "field 'statusTv'");
    // The raw view is kept in a local because it is used three times: cast into the field, stored
    // for unbinding, and given the listener.
    view = finder.findRequiredView(source, R.id.repeatBtn, "field 'repeatBtn' and method 'onBtnClick'");
    target.repeatBtn = finder.castView(view, R.id.repeatBtn, "field 'repeatBtn'");
    unbinder.repeatBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then passes the
    // view to onBtnClick, which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onBtnClick'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    unbinder.checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends RefundListAdapter.ViewHolder> implements Unbinder {
    private T target;

    View repeatBtnView;

    View checkboxView;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of touching the views again.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.indexTv = null;
      target.totalTv = null;
      target.moneyTv = null;
      target.dateTv = null;
      target.overdueTv = null;
      target.statusTv = null;
      // Listeners are removed through the stored views, because the holder's own fields are being
      // nulled alongside them.
      repeatBtnView.setOnClickListener(null);
      target.repeatBtn = null;
      checkboxView.setOnClickListener(null);
      target.checkbox = null;
    }
  }
}
