/*
 * ButterKnife binder for HomepageFrag. After the base refresh binder runs, it looks up each
 * annotated view by id and assigns it to the fragment field. It also attaches a debouncing click
 * listener to the four buttons, each of which forwards to onBtnClick. The HomepageHolder unbinder
 * keeps its own references to those buttons, so releaseViews can detach their listeners and null
 * every field bound here.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorsatro.android.app.R;

public class HomepageFrag$$ViewBinder<T extends HomepageFrag> extends BaseRefreshFrag$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds because createUnbinder below is overridden to build a HomepageHolder,
        // which the base bind is expected to return.
        HomepageHolder holder = (HomepageHolder) super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field when the layout lacks the
        // id, so each of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.help_btn, "field 'helpBtn' and method 'onBtnClick'");
        target.helpBtn = finder.castView(view, R.id.help_btn, "field 'helpBtn'");
        // The holder keeps the raw View so releaseViews can clear its listener without going
        // through the fragment's typed field.
        holder.helpBtn = view;
        // The listener captures the fragment directly; the binder argument it receives is not
        // kept.
        view.setOnClickListener(new HelpBtnClickListener(this, target));
        view = finder.findRequiredView(source, R.id.spread_btn, "field 'spreadBtn' and method 'onBtnClick'");
        target.spreadBtn = finder.castView(view, R.id.spread_btn, "field 'spreadBtn'");
        holder.spreadBtn = view;
        view.setOnClickListener(new SpreadBtnClickListener(this, target));
        // Views without a click handler are only assigned to the fragment and are not tracked by
        // the holder.
        target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.promptTv = finder.castView(finder.findRequiredView(source, R.id.prompt_tv, "field 'promptTv'"), R.id.prompt_tv, "field 'promptTv'");
        view = finder.findRequiredView(source, R.id.msg_btn, "field 'msgBtn' and method 'onBtnClick'");
        target.msgBtn = finder.castView(view, R.id.msg_btn, "field 'msgBtn'");
        holder.msgBtn = view;
        view.setOnClickListener(new MsgBtnClickListener(this, target));
        target.guidePager = finder.castView(finder.findRequiredView(source, R.id.guide_pager, "field 'guidePager'"), R.id.guide_pager, "field 'guidePager'");
        view = finder.findRequiredView(source, R.id.limit_btn, "field 'limitBtn' and method 'onBtnClick'");
        target.limitBtn = finder.castView(view, R.id.limit_btn, "field 'limitBtn'");
        holder.limitBtn = view;
        view.setOnClickListener(new LimitBtnClickListener(this, target));
        target.mainLayout = finder.castView(finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'"), R.id.main_layout, "field 'mainLayout'");
        target.circleProgressBar = finder.castView(finder.findRequiredView(source, R.id.circle_progress_bar, "field 'circleProgressBar'"), R.id.circle_progress_bar, "field 'circleProgressBar'");
        // No cast is needed because backgroundView is declared as a plain View.
        target.backgroundView = finder.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
        return holder;
    }

    @Override
    protected HomepageHolder<T> createUnbinder(T target) {
        // Called by the base binder so the unbinder it returns is this subclass, which also
        // releases the views bound here.
        return new HomepageHolder<>(target);
    }

    /**
     * Unbinder for this fragment; it extends the base refresh unbinder so the base views are
     * released too.
     */
    protected static class HomepageHolder<T extends HomepageFrag> extends BaseRefreshUnbinder<T> {
        View helpBtn;
        View spreadBtn;
        View msgBtn;
        View limitBtn;

        protected HomepageHolder(T target) {
            super(target);
        }

        /**
         * Runs the base release first, then detaches the four button listeners and nulls each
         * field bind assigned, so the fragment holds no view references after unbinding.
         */
        @Override protected void releaseViews(T target) {
            super.releaseViews(target);
            helpBtn.setOnClickListener(null);
            target.helpBtn = null;
            spreadBtn.setOnClickListener(null);
            target.spreadBtn = null;
            target.toolbarTitle = null;
            target.promptTv = null;
            msgBtn.setOnClickListener(null);
            target.msgBtn = null;
            target.guidePager = null;
            limitBtn.setOnClickListener(null);
            target.limitBtn = null;
            target.mainLayout = null;
            target.circleProgressBar = null;
            target.backgroundView = null;
        }
    }

    /**
     * The four listener classes are identical: each keeps only the fragment and sends the click to
     * onBtnClick, which tells the buttons apart by view id, while the debouncing base drops rapid
     * repeat clicks.
     */
    static class HelpBtnClickListener extends DebouncingOnClickListener {
        private final HomepageFrag target;
        /**
         * The binder argument is accepted but not stored.
         */
        HelpBtnClickListener(HomepageFrag$$ViewBinder<?> binder, HomepageFrag target) { this.target = target; }
        @Override public void doClick(View v) { target.onBtnClick(v); }
    }

    static class SpreadBtnClickListener extends DebouncingOnClickListener {
        private final HomepageFrag target;
        SpreadBtnClickListener(HomepageFrag$$ViewBinder<?> binder, HomepageFrag target) { this.target = target; }
        @Override public void doClick(View v) { target.onBtnClick(v); }
    }

    static class MsgBtnClickListener extends DebouncingOnClickListener {
        private final HomepageFrag target;
        MsgBtnClickListener(HomepageFrag$$ViewBinder<?> binder, HomepageFrag target) { this.target = target; }
        @Override public void doClick(View v) { target.onBtnClick(v); }
    }

    static class LimitBtnClickListener extends DebouncingOnClickListener {
        private final HomepageFrag target;
        LimitBtnClickListener(HomepageFrag$$ViewBinder<?> binder, HomepageFrag target) { this.target = target; }
        @Override public void doClick(View v) { target.onBtnClick(v); }
    }
}
