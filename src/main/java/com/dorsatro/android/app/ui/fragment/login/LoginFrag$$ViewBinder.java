/*
 * Finds the tab strip and view pager for the login fragment and stores them in its fields, and the
 * returned bindings object nulls both again on unbind. A second unbind throws
 * IllegalStateException because the target reference is cleared after the first.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;

public class LoginFrag$$ViewBinder<T extends LoginFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    LoginFragBindings<T> unbinder = createBinding(target);

    // Both views are required, so a missing id or a wrong view type fails during bind rather than
    // later.
    target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    target.pager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    return unbinder;
  }

  protected LoginFragBindings<T> createBinding(T target) {
    return new LoginFragBindings<T>(target);
  }

  protected static class LoginFragBindings<T extends LoginFrag> implements Unbinder {
    private T target;

    protected LoginFragBindings(T target) {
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
      target.tabs = null;
      target.pager = null;
    }
  }
}
