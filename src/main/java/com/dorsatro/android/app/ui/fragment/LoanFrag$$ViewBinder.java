/*
 * Binds LoanFrag's views and click handling through ButterKnife's Finder. bind looks up each
 * required view by id, casts it into the matching fragment field, and gives nine clickable ids a
 * debouncing listener that forwards to onBtnClick. Each of those nine views is also recorded in a
 * ViewBindings object, which bind returns as the Unbinder. A later unbind on that object detaches
 * the listeners and nulls the fragment fields, so it depends on a completed bind and works only
 * once.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

/**
 * Holds no state of its own; everything one bind call produces lives in the ViewBindings it
 * returns.
 */
public class LoanFrag$$ViewBinder<T extends LoanFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded as soon as it is found. If
    // a lookup throws part way, the fields already assigned stay set and no Unbinder is returned.
    ViewBindings<T> viewBinding = createBindings(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string only
    // feeds that error message; castView then converts to the field's declared type.
    view = finder.findRequiredView(source, R.id.scaleView, "field 'amountScaleView'");
    target.amountScaleView = finder.castView(view, R.id.scaleView, "field 'amountScaleView'");
    view = finder.findRequiredView(source, R.id.amountEdt1, "field 'amountEdt1'");
    target.amountEdt1 = finder.castView(view, R.id.amountEdt1, "field 'amountEdt1'");
    view = finder.findRequiredView(source, R.id.edtAmountClick, "field 'edtAmountClick' and method 'onBtnClick'");
    // edtAmountClick is declared as a plain View, so this field is assigned without a cast.
    target.edtAmountClick = view;
    viewBinding.edtAmountClickView = view;
    // A DebouncingOnClickListener ignores further clicks until the one in progress has been
    // handled, so rapid taps do not reach onBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flowRG, "field 'flowRadioGroup'");
    target.flowRadioGroup = finder.castView(view, R.id.flowRG, "field 'flowRadioGroup'");
    view = finder.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'onBtnClick'");
    target.edtAmount = finder.castView(view, R.id.edtAmount, "field 'edtAmount'");
    viewBinding.edtAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.amountLayout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.amountLayout, "field 'amountLayout'");
    view = finder.findRequiredView(source, R.id.amountTv, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.amountTv, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.chargeTv, "field 'chargeTv'");
    target.chargeTv = finder.castView(view, R.id.chargeTv, "field 'chargeTv'");
    view = finder.findRequiredView(source, R.id.refundLyt, "field 'refundLyt'");
    target.refundLyt = finder.castView(view, R.id.refundLyt, "field 'refundLyt'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onBtnClick'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    viewBinding.checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.protocolTv, "field 'protocolTv' and method 'onBtnClick'");
    target.protocolTv = finder.castView(view, R.id.protocolTv, "field 'protocolTv'");
    viewBinding.protocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.protocolTv1, "field 'protocolTv1' and method 'onBtnClick'");
    target.protocolTv1 = finder.castView(view, R.id.protocolTv1, "field 'protocolTv1'");
    viewBinding.protocolTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.protocolLayout, "field 'protocolLayout'");
    target.protocolLayout = finder.castView(view, R.id.protocolLayout, "field 'protocolLayout'");
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    viewBinding.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.couponTv, "field 'couponTv' and method 'onBtnClick'");
    target.couponTv = finder.castView(view, R.id.couponTv, "field 'couponTv'");
    viewBinding.couponTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.couponLyt, "field 'couponLyt'");
    target.couponLyt = finder.castView(view, R.id.couponLyt, "field 'couponLyt'");
    view = finder.findRequiredView(source, R.id.scaleLayout, "field 'scaleLayout'");
    target.scaleLayout = finder.castView(view, R.id.scaleLayout, "field 'scaleLayout'");
    view = finder.findRequiredView(source, R.id.alipayAccountTv, "field 'alipayAccountTv' and method 'onBtnClick'");
    target.alipayAccountTv = finder.castView(view, R.id.alipayAccountTv, "field 'alipayAccountTv'");
    viewBinding.alipayAccountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.alipayLyt, "field 'alipayLyt'");
    target.alipayLyt = finder.castView(view, R.id.alipayLyt, "field 'alipayLyt'");
    view = finder.findRequiredView(source, R.id.loan_temp_limit, "field 'loanTempLimit'");
    target.loanTempLimit = finder.castView(view, R.id.loan_temp_limit, "field 'loanTempLimit'");
    // detailLayout has no field in the fragment: only its listener is bound, and the view is kept
    // so unbind can still remove it.
    view = finder.findRequiredView(source, R.id.detailLayout, "method 'onBtnClick'");
    viewBinding.detailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    return viewBinding;
  }

  /**
   * Hook that lets a subclass binder return its own ViewBindings, for example one with a different
   * clearFields.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<T>(target);
  }

  /**
   * Keeps the target plus every view that received a listener. The fragment fields alone cannot
   * serve unbind, because detailLayout has no field.
   */
  protected static class ViewBindings<T extends LoanFrag> implements Unbinder {
    private T target;

    View edtAmountClickView;

    View edtAmountView;

    View checkboxView;

    View protocolTvView;

    View protocolTv1View;

    View submitBtnView;

    View couponTvView;

    View alipayAccountTvView;

    View detailLayoutView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Follows the order of bind: each listener is removed from the stored view before the matching
     * fragment field is nulled. The stored view references in this object stay set.
     */
    protected void clearFields(T target) {
      target.amountScaleView = null;
      target.amountEdt1 = null;
      edtAmountClickView.setOnClickListener(null);
      target.edtAmountClick = null;
      target.flowRadioGroup = null;
      edtAmountView.setOnClickListener(null);
      target.edtAmount = null;
      target.amountLayout = null;
      target.amountTv = null;
      target.chargeTv = null;
      target.refundLyt = null;
      checkboxView.setOnClickListener(null);
      target.checkbox = null;
      protocolTvView.setOnClickListener(null);
      target.protocolTv = null;
      protocolTv1View.setOnClickListener(null);
      target.protocolTv1 = null;
      target.protocolLayout = null;
      submitBtnView.setOnClickListener(null);
      target.submitBtn = null;
      couponTvView.setOnClickListener(null);
      target.couponTv = null;
      target.couponLyt = null;
      target.scaleLayout = null;
      alipayAccountTvView.setOnClickListener(null);
      target.alipayAccountTv = null;
      target.alipayLyt = null;
      target.loanTempLimit = null;
      detailLayoutView.setOnClickListener(null);
    }
  }
}
