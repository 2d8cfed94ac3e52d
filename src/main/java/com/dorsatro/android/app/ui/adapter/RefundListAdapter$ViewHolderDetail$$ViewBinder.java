/*
 * Binds the instalment-detail row holder's eight views by id and gives only its checkbox a
 * debounced click listener that calls onBtnClick. The unbinder remembers the checkbox view so
 * unbind can remove that listener before clearing every field, and it refuses a second call.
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

public class RefundListAdapter$ViewHolderDetail$$ViewBinder<T extends RefundListAdapter.ViewHolderDetail> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Made first so the checkbox view can be stored in it during binding.
    ViewHolderDetailUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required: a detail layout that lacks any of these ids throws while binding
    // instead of leaving a null field.
    target.indexTv = finder.castView(finder.findRequiredView(source, R.id.indexTv, "field 'indexTv'"), R.id.indexTv, "field 'indexTv'");
    target.totalTv = finder.castView(finder.findRequiredView(source, R.id.totalTv, "field 'totalTv'"), R.id.totalTv, "field 'totalTv'");
    target.overdueFineTv = finder.castView(finder.findRequiredView(source, R.id.overdueFineTv, "field 'overdueFineTv'"), R.id.overdueFineTv, "field 'overdueFineTv'");
    target.moneyTv = finder.castView(finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'"), R.id.moneyTv, "field 'moneyTv'");
    target.dateTv = finder.castView(finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'"), R.id.dateTv, "field 'dateTv'");
    target.yuanTv = finder.castView(finder.findRequiredView(source, R.id.yuanTv, "field 'yuanTv'"), R.id.yuanTv, "field 'yuanTv'");
    target.overdueTv = finder.castView(finder.findRequiredView(source, R.id.overdueTv, "field 'overdueTv'"), R.id.overdueTv, "field 'overdueTv'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onBtnClick'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    unbinder.checkboxView = view;
    // The handler passes the checkbox itself, whose tag holds the row position that onBtnClick
    // reads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    return unbinder;
  }

  protected ViewHolderDetailUnbinder<T> createUnbinder(T target) {
    return new ViewHolderDetailUnbinder<>(target);
  }

  protected static class ViewHolderDetailUnbinder<T extends RefundListAdapter.ViewHolderDetail> implements Unbinder {
    private T target;

    View checkboxView;

    protected ViewHolderDetailUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target afterwards is what makes a repeated unbind throw.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.indexTv = null;
      target.totalTv = null;
      target.overdueFineTv = null;
      target.moneyTv = null;
      target.dateTv = null;
      target.yuanTv = null;
      target.overdueTv = null;
      // Detached through the saved view so the listener no longer refers to the holder after
      // unbinding.
      checkboxView.setOnClickListener(null);
      target.checkbox = null;
    }
  }
}
