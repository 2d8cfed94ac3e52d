/*
 * Binds MallWebFragment's title text, web view and progress view by id on top of the base
 * refresh-fragment bindings, and wires the back and close buttons to the fragment's onBtnClick.
 * bind returns a MallWebBindingHolder that keeps both button views. Its releaseViews runs the base
 * release first, then nulls the fragment's view fields and detaches the two click listeners.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

/**
 * 编译后自带的绑定类,不需要修改
 */
public class MallWebFragment$$ViewBinder<T extends MallWebFragment> extends BaseRefreshFrag$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast assumes the base bind returns the holder built by createUnbinder below; any
        // other holder type would throw ClassCastException here.
        MallWebBindingHolder holder = (MallWebBindingHolder) super.bind(finder, target, source);
        target.titleTv = finder.castView(finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
        target.mWebView = finder.castView(finder.findRequiredView(source, R.id.wv, "field 'mWebView'"), R.id.wv, "field 'mWebView'");
        target.progressTextView = finder.castView(finder.findRequiredView(source, R.id.progressTextView, "field 'progressTextView'"), R.id.progressTextView, "field 'progressTextView'");
        // A required lookup, so a layout without backBtn fails binding instead of leaving a dead
        // button.
        View view = finder.findRequiredView(source, R.id.backBtn, "method 'onBtnClick'");
        // Kept on the holder so releaseViews can detach this listener later without looking the
        // view up again.
        holder.backBtnView = view;
        // The debouncing listener drops repeat taps that arrive before it re-enables, so a double
        // tap does not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        // The close button shares onBtnClick with the back button; the handler tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.closeBtn, "method 'onBtnClick'");
        holder.closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        return holder;
    }

    @Override
    protected MallWebBindingHolder<T> createUnbinder(T target) {
        return new MallWebBindingHolder<>(target);
    }

    protected static class MallWebBindingHolder<T extends MallWebFragment> extends BaseRefreshFrag$$ViewBinder.BaseRefreshUnbinder<T> {
        View backBtnView;
        View closeBtnView;

        protected MallWebBindingHolder(T target) {
            super(target);
        }

        @Override
        protected void releaseViews(T target) {
            super.releaseViews(target);
            target.titleTv = null;
            target.mWebView = null;
            target.progressTextView = null;
            // Clearing the listeners drops the anonymous listeners' hold on the fragment. This
            // needs bind to have run, since both holder views are dereferenced without a check.
            this.backBtnView.setOnClickListener(null);
            this.closeBtnView.setOnClickListener(null);
        }
    }
}
