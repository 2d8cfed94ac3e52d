/*
 * Binds the three views of AuthIdentityAct from a source and sends submit clicks to its
 * onBtnClick. bind returns an ActUnbinder that later clears those fields and the listener, and
 * that unbinder can be used only once.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class AuthIdentityAct$$ViewBinder<T extends AuthIdentityAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActUnbinder<T> unbinder = createUnbinder(target);
    target.nameEdt = finder.castView(finder.findRequiredView(source, R.id.nameEdt, "field 'nameEdt'"), R.id.nameEdt, "field 'nameEdt'");
    target.idNumEdt = finder.castView(finder.findRequiredView(source, R.id.idNumEdt, "field 'idNumEdt'"), R.id.idNumEdt, "field 'idNumEdt'");
    // One lookup serves both the submitBtn field and the click handler, so the same View is cast,
    // kept for release and given the listener.
    View view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onBtnClick(arg0);
      }
    });
    return unbinder;
  }

  protected ActUnbinder<T> createUnbinder(T target) {
    return new ActUnbinder<T>(target);
  }

  protected static class ActUnbinder<T extends AuthIdentityAct> implements Unbinder {
    private T target;

    View clickView;

    protected ActUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind throws, because target is nulled after the first release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.nameEdt = null;
      target.idNumEdt = null;
      // Detaching the listener drops the handler's reference to target.
      clickView.setOnClickListener(null);
      target.submitBtn = null;
    }
  }
}
