/*
 * Binds the home tab's views to the fragment's fields and wires the help, ad, message and limit
 * buttons to the fragment's onBtnClick. bind lets the parent binder handle the refresh views
 * first, then looks up each view by id and assigns it. For each clickable view it also records the
 * view in a ViewBindingHolder and attaches a debouncing listener. The holder returned from bind
 * does the unbinding later: its releaseViews clears the parent's bindings, detaches the four
 * listeners and nulls every field set here.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

/**
 * Binder for TabHomepageFrag; the type bound on T lets bind assign the fragment's package-private
 * view fields directly.
 */
public class TabHomepageFrag$$ViewBinder<T extends TabHomepageFrag> extends BaseRefreshFrag$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The parent binds the refresh layout fields first. Its holder comes from createUnbinder,
        // which is why the cast is valid.
        ViewBindingHolder unbinder = (ViewBindingHolder) super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming this description when the layout lacks the
        // id, so every id here must exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.helpBtn, "field 'helpBtn' and method 'onBtnClick'");
        target.helpBtn = finder.castView(view, R.id.helpBtn, "field 'helpBtn'");
        // Kept on the holder so releaseViews can still detach the listener after the fragment
        // field has been nulled.
        unbinder.helpBtnView = view;
        // The debouncing listener ignores a second click that arrives before the main thread
        // re-enables clicking, so a fast double tap runs onBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.spreadBtn, "field 'spreadBtn' and method 'onBtnClick'");
        target.spreadBtn = finder.castView(view, R.id.spreadBtn, "field 'spreadBtn'");
        unbinder.spreadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        // Display-only views get no listener, so the holder keeps no reference to them.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.labelTv, "field 'promptTv'");
        target.promptTv = finder.castView(view, R.id.labelTv, "field 'promptTv'");
        view = finder.findRequiredView(source, R.id.msgBtn, "field 'msgBtn' and method 'onBtnClick'");
        target.msgBtn = finder.castView(view, R.id.msgBtn, "field 'msgBtn'");
        unbinder.msgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.guidePager, "field 'guidePager'");
        target.guidePager = finder.castView(view, R.id.guidePager, "field 'guidePager'");
        view = finder.findRequiredView(source, R.id.limitBtn, "field 'limitBtn' and method 'onBtnClick'");
        target.limitBtn = finder.castView(view, R.id.limitBtn, "field 'limitBtn'");
        unbinder.limitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
        target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
        view = finder.findRequiredView(source, R.id.circleProgressBar, "field 'circleProgressBar'");
        target.circleProgressBar = finder.castView(view, R.id.circleProgressBar, "field 'circleProgressBar'");
        // backgroundView is declared as a plain View, so no castView step is needed.
        target.backgroundView = finder.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
        return unbinder;
    }

    /**
     * Supplies the holder that the parent's bind returns, which makes the cast at the top of bind
     * valid and lets the releaseViews override below run.
     */
    @Override
    protected ViewBindingHolder<T> createUnbinder(T target) {
        return new ViewBindingHolder<>(target);
    }

    protected static class ViewBindingHolder<T extends TabHomepageFrag> extends BaseRefreshUnbinder<T> {
        View helpBtnView;
        View spreadBtnView;
        View msgBtnView;
        View limitBtnView;

        protected ViewBindingHolder(T target) {
            super(target);
        }

        @Override
        protected void releaseViews(T target) {
            // The parent unbinds first, then this class clears its own fields. The listener views
            // were all set in bind, so they are non-null here.
            super.releaseViews(target);
            // Each listener is an anonymous class that holds the fragment, so clearing it stops
            // the view from keeping the fragment reachable.
            this.helpBtnView.setOnClickListener(null);
            target.helpBtn = null;
            this.spreadBtnView.setOnClickListener(null);
            target.spreadBtn = null;
            target.toolbarTitle = null;
            target.promptTv = null;
            this.msgBtnView.setOnClickListener(null);
            target.msgBtn = null;
            target.guidePager = null;
            this.limitBtnView.setOnClickListener(null);
            target.limitBtn = null;
            target.mainLayout = null;
            target.circleProgressBar = null;
            target.backgroundView = null;
        }
    }
}
