/*
 * Looks up each view of the bill detail header by id, casts it to the type of the matching
 * HeaderView field and stores it there, so the fragment can fill the header after one bind call.
 * The returned HeaderUnbinder keeps the header and, on unbind, nulls the same thirteen fields.
 * Unbind works once: a second call throws because the stored target is already null.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class BillDetailFrag$HeaderView$$ViewBinder<T extends BillDetailFrag.HeaderView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HeaderUnbinder<T> holder = createUnbinder(target);

    View view;
    // findRequiredView fails with the quoted field description if the id is absent from source,
    // and castView checks that the view fits the field's declared type.
    view = finder.findRequiredView(source, R.id.billDoneIv, "field 'billDoneIv'");
    target.billDoneIv = finder.castView(view, R.id.billDoneIv, "field 'billDoneIv'");

    view = finder.findRequiredView(source, R.id.periodTv, "field 'periodTv'");
    target.periodTv = finder.castView(view, R.id.periodTv, "field 'periodTv'");

    // centerLine is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.centerLine, "field 'centerLine'");
    target.centerLine = view;

    view = finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.labelTv, "field 'labelTv'");

    view = finder.findRequiredView(source, R.id.num0, "field 'num0'");
    target.num0 = finder.castView(view, R.id.num0, "field 'num0'");

    view = finder.findRequiredView(source, R.id.num1, "field 'num1'");
    target.num1 = finder.castView(view, R.id.num1, "field 'num1'");

    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");

    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");

    view = finder.findRequiredView(source, R.id.text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.text3, "field 'text3'");

    view = finder.findRequiredView(source, R.id.text4, "field 'text4'");
    target.text4 = finder.castView(view, R.id.text4, "field 'text4'");

    view = finder.findRequiredView(source, R.id.text5, "field 'text5'");
    target.text5 = finder.castView(view, R.id.text5, "field 'text5'");

    view = finder.findRequiredView(source, R.id.text6, "field 'text6'");
    target.text6 = finder.castView(view, R.id.text6, "field 'text6'");

    view = finder.findRequiredView(source, R.id.refundLyt, "field 'refundLyt'");
    target.refundLyt = finder.castView(view, R.id.refundLyt, "field 'refundLyt'");
    return holder;
  }

  protected HeaderUnbinder<T> createUnbinder(T target) {
    return new HeaderUnbinder<>(target);
  }

  /**
   * Holds a strong reference to the header until unbind, so the header and its views stay
   * reachable while bound.
   */
  protected static class HeaderUnbinder<T extends BillDetailFrag.HeaderView> implements Unbinder {
    private T target;

    protected HeaderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Reading the field into a local and nulling it after clearing makes unbind one-shot: a
      // later call sees null and throws.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * A subclass can override this to clear more fields; each field nulled here matches one
     * assignment in bind.
     */
    protected void clearFields(T target) {
      target.billDoneIv = null;
      target.periodTv = null;
      target.centerLine = null;
      target.labelTv = null;
      target.num0 = null;
      target.num1 = null;
      target.text1 = null;
      target.text2 = null;
      target.text3 = null;
      target.text4 = null;
      target.text5 = null;
      target.text6 = null;
      target.refundLyt = null;
    }
  }
}
