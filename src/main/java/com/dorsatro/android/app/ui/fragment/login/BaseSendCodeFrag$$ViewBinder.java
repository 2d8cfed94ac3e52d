/*
 * Connects a send-code fragment to its phone and code inputs and to its send and submit buttons,
 * and routes both button clicks to onSendBtnClick. bind fills the target's fields and records the
 * two clickable views in the bindings object from createBinding. unbind later nulls the fields and
 * removes the listeners, and a second unbind throws IllegalStateException.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class BaseSendCodeFrag$$ViewBinder<T extends BaseSendCodeFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    BaseSendCodeFragBindings<T> unbinder = createBinding(target);
    View view;

    target.phoneEdt = finder.castView(finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'"), R.id.phoneEdt, "field 'phoneEdt'");
    target.codeEdt = finder.castView(finder.findRequiredView(source, R.id.codeEdt, "field 'codeEdt'"), R.id.codeEdt, "field 'codeEdt'");
    // One view both fills sendCodeBtn and gets the click listener, so the description names both
    // uses in the error thrown if the view is missing.
    view = finder.findRequiredView(source, R.id.sendCodeBtn, "field 'sendCodeBtn' and method 'onSendBtnClick'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendBtnClick(clicked);
      }
    });
    target.sendCodeBtn = finder.castView(view, R.id.sendCodeBtn, "field 'sendCodeBtn'");
    // Kept so unbindFields can remove this listener later.
    unbinder.sendCodeView = view;
    view = finder.findRequiredView(source, R.id.submitBtn, "method 'onSendBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendBtnClick(clicked);
      }
    });
    unbinder.submitView = view;
    return unbinder;
  }

  /**
   * A subclass binder can override this to return a bindings subclass that releases extra views.
   */
  protected BaseSendCodeFragBindings<T> createBinding(T target) {
    return new BaseSendCodeFragBindings<T>(target);
  }

  public static class BaseSendCodeFragBindings<T extends BaseSendCodeFrag> implements Unbinder {
    private T target;

    View sendCodeView;

    View submitView;

    protected BaseSendCodeFragBindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.phoneEdt = null;
      target.codeEdt = null;
      sendCodeView.setOnClickListener(null);
      target.sendCodeBtn = null;
      submitView.setOnClickListener(null);
    }
  }
}
