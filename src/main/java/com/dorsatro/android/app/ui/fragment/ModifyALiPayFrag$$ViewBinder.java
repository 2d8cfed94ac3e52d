/*
 * Binds the Alipay fragment's account field, submit button and name label on top of the send-code
 * base bindings. The submit view is both stored on the fragment and wired to onBtnClick through a
 * debouncing listener. The holder from createBinding keeps that view so unbindFields can detach
 * the listener after the base fields are cleared.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.login.BaseSendCodeFrag$$ViewBinder;

/**
 * 编译后自带的绑定类,不需要修改
 */
public class ModifyALiPayFrag$$ViewBinder<T extends ModifyALiPayFrag> extends BaseSendCodeFrag$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast assumes the base bind returns the holder created by createBinding.
        ModifyALiPayBindingHolder holder = (ModifyALiPayBindingHolder) super.bind(finder, target, source);
        target.alipayEdt = finder.castView(finder.findRequiredView(source, R.id.alipayEdt, "field 'alipayEdt'"), R.id.alipayEdt, "field 'alipayEdt'");
        // A single required lookup serves both the field binding and the click binding, so a
        // missing submitBtn fails binding.
        View view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onBtnClick'");
        target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
        holder.submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        target.nameTv = finder.castView(finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        return holder;
    }

    @Override
    protected ModifyALiPayBindingHolder<T> createBinding(T target) {
        return new ModifyALiPayBindingHolder<>(target);
    }

    protected static class ModifyALiPayBindingHolder<T extends ModifyALiPayFrag> extends BaseSendCodeFrag$$ViewBinder.BaseSendCodeFragBindings<T> {
        View submitBtnView;

        protected ModifyALiPayBindingHolder(T target) {
            super(target);
        }

        @Override
        protected void unbindFields(T target) {
            super.unbindFields(target);
            target.alipayEdt = null;
            // Uses the holder's own reference, so detaching works regardless of target.submitBtn
            // being nulled next.
            this.submitBtnView.setOnClickListener(null);
            target.submitBtn = null;
            target.nameTv = null;
        }
    }
}
