/*
 * Binds ModifyInfoFrag's two password buttons into fields with click listeners, and removes both
 * on unbind. bind creates the bindings object first. For each button it finds the required view,
 * keeps it in the bindings for later listener removal, casts it into the target field, and
 * attaches a debouncing listener that calls onBtnClick. The returned Unbinder holds the target
 * until unbind, which may run only once.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorsatro.android.app.R;

public class ModifyInfoFrag$$ViewBinder<T extends ModifyInfoFrag> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // createBindings is protected, so a subclass binder can return a bindings subclass that has
    // more fields to clear.
    ModifyInfoFragBindings<T> bindings = createBindings(target);
    bindings.modifyTradePwdView = finder.findRequiredView(source, R.id.modify_trade_pwd_btn, "field 'modifyTradePwdBtn' and method 'onBtnClick'");
    target.modifyTradePwdBtn = finder.castView(bindings.modifyTradePwdView, R.id.modify_trade_pwd_btn, "field 'modifyTradePwdBtn'");
    bindings.modifyTradePwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    bindings.modifyPwdView = finder.findRequiredView(source, R.id.modify_pwd_btn, "field 'modifyPwdBtn' and method 'onBtnClick'");
    target.modifyPwdBtn = finder.castView(bindings.modifyPwdView, R.id.modify_pwd_btn, "field 'modifyPwdBtn'");
    bindings.modifyPwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    return bindings;
  }

  protected ModifyInfoFragBindings<T> createBindings(T target) {
    return new ModifyInfoFragBindings<T>(target);
  }

  /**
   * Holds the target and the two views that have listeners, so clear can reach them after bind has
   * returned.
   */
  protected static class ModifyInfoFragBindings<T extends ModifyInfoFrag> implements Unbinder {
    private T target;

    View modifyTradePwdView;

    View modifyPwdView;

    protected ModifyInfoFragBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call throws instead of clearing fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // clear runs while target is still set; a subclass can override clear to release its own
      // views as well.
      clear(target);
      this.target = null;
    }

    protected void clear(T target) {
      // Removing the listener drops the anonymous class's reference to target from the view.
      this.modifyTradePwdView.setOnClickListener(null);
      target.modifyTradePwdBtn = null;
      this.modifyPwdView.setOnClickListener(null);
      target.modifyPwdBtn = null;
    }
  }
}
