/*
 * Routes clicks on SettingFrag's feedback, terms and about buttons to onBtnClick; no fields are
 * bound. bind takes its holder from createHolder and records each button view on it. unbind clears
 * the three listeners through those stored views and then drops the target. A second unbind
 * throws.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class SettingFrag$$ViewBinder<T extends SettingFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SettingBindingHolder<T> holder = createHolder(target);

    View view;
    // findRequiredView throws, quoting this description, when the layout has no such id.
    view = finder.findRequiredView(source, R.id.feedbackBtn, "method 'onBtnClick'");
    holder.feedbackBtnView = view;
    // Debouncing drops a click that arrives while a previous one is still pending, so a double tap
    // does not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.termsBtn, "method 'onBtnClick'");
    holder.termsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutBtn, "method 'onBtnClick'");
    holder.aboutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });

    return holder;
  }

  protected SettingBindingHolder<T> createHolder(T target) {
    return new SettingBindingHolder<T>(target);
  }

  /**
   * Holds the button views only so that unbind can reach them again.
   */
  protected static class SettingBindingHolder<T extends SettingFrag> implements Unbinder {
    private T target;

    View feedbackBtnView;

    View termsBtnView;

    View aboutBtnView;

    protected SettingBindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      target = null;
    }

    /**
     * Only listeners are detached, since the fragment holds no bound fields.
     */
    protected void unbindViews(T target) {
      feedbackBtnView.setOnClickListener(null);
      termsBtnView.setOnClickListener(null);
      aboutBtnView.setOnClickListener(null);
    }
  }
}
