/*
 * Wires AccountPromptFrag's views for ButterKnife: bind looks up the two labels and two buttons by
 * id in source, stores them in the fragment's fields, and routes both button clicks to onBtnClick.
 * The returned Bindings keeps the two button views, so unbind can remove their listeners and null
 * the fields; unbind may be called only once.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class AccountPromptFrag$$ViewBinder<T extends AccountPromptFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> bindings = createUnbinder(target);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not the field's type.
    target.labelTv = finder.castView(finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'"), R.id.labelTv, "field 'labelTv'");
    target.labelTellTv = finder.castView(finder.findRequiredView(source, R.id.labelTellTv, "field 'labelTellTv'"), R.id.labelTellTv, "field 'labelTellTv'");
    View view;
    view = finder.findRequiredView(source, R.id.callServiceBtn, "field 'callServiceBtn' and method 'onBtnClick'");
    target.callServiceBtn = finder.castView(view, R.id.callServiceBtn, "field 'callServiceBtn'");
    bindings.callServiceView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not run onBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.changeBtn, "field 'changeBtn' and method 'onBtnClick'");
    target.changeBtn = finder.castView(view, R.id.changeBtn, "field 'changeBtn'");
    bindings.changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    return bindings;
  }

  protected Bindings<T> createUnbinder(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends AccountPromptFrag> implements Unbinder {
    private T target;

    View callServiceView;

    View changeView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        // A second unbind fails here, since target is cleared after the first.
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.labelTv = null;
      target.labelTellTv = null;
      callServiceView.setOnClickListener(null);
      target.callServiceBtn = null;
      changeView.setOnClickListener(null);
      target.changeBtn = null;
    }
  }
}
