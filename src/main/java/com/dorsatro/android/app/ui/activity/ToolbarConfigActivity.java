/*
 * Configures a PresenterActivity's toolbar from intent extras. "toolbar" (default true) decides
 * whether the layout is wrapped with a toolbar and the back button is shown, and a non-empty
 * "title" sets the toolbar title.
 */
package com.dorsatro.android.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorsatro.android.app.R;

/**
 * 可配置 toolbar
 */

public abstract class ToolbarConfigActivity extends PresenterActivity {

  private boolean toolbarEnabled = true;

  @Override protected void initView() {
    initToolbarFromIntent();
  }

  private void initToolbarFromIntent() {
    Bundle bundle = getIntent().getExtras();
    // Reads the same extra that hasToolbar used, so setBackVisible runs only when a toolbar was
    // built.
    toolbarEnabled = bundle.getBoolean("toolbar", true);
    if (toolbarEnabled) {
      setBackVisible(true);
    }
    String title = bundle.getString("title", "");
    if(!TextUtils.isEmpty(title)) {
      setToolbarTitle(title);
    }
  }

  /**
   * Called in onCreate before initView, so it reads the intent's toolbar extra itself.
   */
  @Override boolean hasToolbar() {
    return getIntent().getBooleanExtra("toolbar", true);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_sub;
  }
}
