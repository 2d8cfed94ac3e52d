/*
 * Looks up the submit button on top of the views the parent send-code binder binds, stores it in
 * the fragment, and sends its debounced clicks to onBtnClick. The Holder returned from bind keeps
 * the raw button view, so that unbindFields can detach the click listener and clear the field
 * after the parent has released its own fields.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.login.BaseSendCodeFrag$$ViewBinder;

public class SendSMSCodeFrag$$ViewBinder<T extends SendSMSCodeFrag>
        extends BaseSendCodeFrag$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    Holder<T> viewHolder = (Holder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    // The view is kept in the holder as well as in the fragment because unbindFields needs it to
    // remove the listener.
    viewHolder.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    return viewHolder;
  }

  @Override protected Holder<T> createBinding(T target) {
    return new Holder<T>(target);
  }

  protected static class Holder<T extends SendSMSCodeFrag> extends BaseSendCodeFrag$$ViewBinder.BaseSendCodeFragBindings<T> {
    View submitBtnView;

    protected Holder(final T target) {
      super(target);
    }

    @Override protected void unbindFields(T target) {
      super.unbindFields(target);
      // The listener is removed through the holder's reference, and the fragment field is cleared
      // afterwards, so a later click cannot reach a fragment that has been unbound.
      submitBtnView.setOnClickListener(null);
      target.submitBtn = null;
    }
  }
}
