/*
 * Binds XXXFrag's list field to the view R.id.list and sends each item click's position to
 * onItemSelected. The unbinder keeps that view so unbind can clear its item-click listener before
 * nulling the field. unbind clears the target last, so a second call throws.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class XXXFrag$$ViewBinder<T extends com.dorsatro.android.app.ui.fragment.XXXFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    XXXFragUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onItemSelected'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // Only the position is passed on; the parent, row view and id are dropped.
          target.onItemSelected(position);
        }
      });
    return unbinder;
  }

  protected XXXFragUnbinder<T> createUnbinder(T target) {
    return new XXXFragUnbinder<T>(target);
  }

  protected static class XXXFragUnbinder<T extends com.dorsatro.android.app.ui.fragment.XXXFrag> implements Unbinder {
    private T target;
    View listView;

    protected XXXFragUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.list = null;
      target = null;
    }
  }
}
