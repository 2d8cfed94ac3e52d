/*
 * Base AppCompat activity that builds its content view, binds views with ButterKnife, then creates
 * a presenter and hands it the launching intent. onCreate runs in a fixed order: content view
 * (wrapped in a ToolbarLayout when hasToolbar is true), binding, createPresenter, initView, then
 * presenter.handle. So initView can use bound views and the toolbar, but the presenter sees the
 * intent only after initView. onResume and onPause report to MobclickAgent and, when
 * isTrackingEnabled is true, record page view and page leave under getPageName.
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
import com.dorsatro.android.app.presenter.IntentHandler;
import com.umeng.analytics.MobclickAgent;

public abstract class PresenterActivity<T extends IntentHandler> extends android.support.v7.app.AppCompatActivity {

  public Toolbar toolbar;
  private ToolbarLayout toolbarLayout;
  private Dialog loadingDialog;
  public T presenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // hasToolbar is called before any subclass initView, so overrides must not depend on fields
    // set later in onCreate.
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
    presenter = createPresenter();
    initView();
    // createPresenter may return null; in that case the launching intent is not handled here.
    if (this.presenter != null) {
      presenter.handle(getIntent());
    }
  }

  protected abstract void initView();

  protected abstract T createPresenter();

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

  /**
   * Defaults to the runtime subclass's simple name, so renaming a subclass changes the reported
   * page name unless it overrides this.
   */
  public String getPageName() {
    return getClass().getSimpleName();
  }

  /** 子类需要重写该方法 ，如果确定要使用
   * {@link ToolbarLayout}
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
   * Unlike the title setters, this does not check for a toolbar, so it needs hasToolbar to have
   * returned true.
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

  public void hideLoading() {
    if (isFinishing()) {
      return;
    }
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    hideLoading();
  }

}
