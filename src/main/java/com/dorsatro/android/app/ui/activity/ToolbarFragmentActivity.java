/*
 * Base for fragment-hosting screens built on Fragmentation's SupportActivity. onCreate wraps
 * getLayoutId in a ToolbarLayout when hasToolbar is true, binds views with ButterKnife, then calls
 * the afterCreate hook. It reports resume and pause to MobclickAgent and, when isTrackingEnabled
 * is true, page view and page leave under getPageName. A lazily created loading dialog is driven
 * by showLoading and hideLoading, and the fragment helpers forward to SupportActivity with
 * horizontal transition animations.
 */
package com.dorsatro.android.app.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.PageAnalytics;
import com.dorsatro.android.app.ui.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class ToolbarFragmentActivity extends SupportActivity {
  public Toolbar toolbar;
  private ToolbarLayout toolbarLayout;
  private Dialog loadingDialog;

  /**
   * Runs at the end of onCreate, after views are bound; the default does nothing.
   */
  protected void afterCreate(Bundle savedInstanceState) {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // hasToolbar is consulted before subclass onCreate code runs, so a subclass whose answer
    // depends on intent extras must read them before calling super.onCreate.
    if (hasToolbar()) {
      toolbarLayout = new ToolbarLayout(this, getLayoutId());
      toolbar = toolbarLayout.getToolbar();
      setContentView(toolbarLayout.getContainer());
      setSupportActionBar(toolbar);
      setupToolbar(toolbar);
    } else {
      setContentView(getLayoutId());
    }
    ButterKnife.bind(this);
    afterCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    if(isTrackingEnabled()) {
      PageAnalytics.trackPageView(getPageName(), this);
    }
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    if(isTrackingEnabled()) {
      PageAnalytics.trackPageLeave(getPageName(), this);
    }
  }

  public boolean isTrackingEnabled () {
    return false;
  }

  public String getPageName() {
    return getClass().getSimpleName();
  }

  /** 子类需要重写该方法 ，如果确定要使用
   * {@link com.dorsatro.android.app.ui.activity.ToolbarLayout}
   */
  boolean hasToolbar() {
    return false;
  }

  public abstract int getLayoutId();

  public void setToolbarTitle(String title) {
    if (toolbar != null) {
      TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
      if (textView != null) {
        textView.setText(title);
      }
    }
  }

  public void setTitle(int resId) {
    if (toolbar != null) {
      TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
      if (textView != null) {
        textView.setText(resId);
      }
    }
  }
  /**
   * Assumes a toolbar was built; when hasToolbar is false, toolbar is null.
   */
  public void setBackVisible(boolean visible) {
    int value = visible ? View.VISIBLE : View.GONE;
    toolbar.findViewById(R.id.toolbar_back).setVisibility(value);
  }

  public void setupToolbar(Toolbar toolbar) {
    toolbar.setContentInsetsRelative(0, 0);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean isHandled;
    if (item.getItemId() == android.R.id.home) {
      finish();
      isHandled = true;
    } else {
      isHandled = super.onOptionsItemSelected(item);
    }
    return isHandled;
  }

  @Override protected void onResumeFragments() {
    super.onResumeFragments();
  }

  /**
   * Creates the dialog once per activity and keeps it; touches outside the dialog do not cancel
   * it.
   */
  private void ensureLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog.create(this);
      loadingDialog.setCanceledOnTouchOutside(false);
    }
  }

  /**
   * Does nothing once the activity is finishing. A dialog that is already showing is dismissed and
   * shown again.
   */
  public void showLoading() {
    if (isFinishing()) {
      return;
    }
    ensureLoadingDialog();
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      loadingDialog.show();
    }
  }

  public void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Dismisses the loading dialog on destroy so it does not outlive its window.
   */
  @Override public void onDestroy() {
    hideLoading();
    super.onDestroy();
  }

  @Override
  public FragmentAnimator onCreateFragmentAnimator() {
    return new DefaultHorizontalAnimator();
  }

  /** 加载多个根Fragment，显示 showPosition 处的那个 */
  public void addFragments(int containerId, int showPosition, SupportFragment... fragments) {
    loadMultipleRootFragment(containerId, showPosition, fragments);
  }

  /** 显示 current，隐藏 previous */
  public void switchFragment(SupportFragment previous, SupportFragment current) {
    // The arguments are passed in swapped order because showHideFragment takes the fragment to
    // show first.
    showHideFragment(current, previous);
  }

  /** toolbar 返回键 */
  public void onNavigationBack() {
    // The toolbar back button in ToolbarLayout calls this, so it behaves like the system back key.
    onBackPressed();
  }
}
