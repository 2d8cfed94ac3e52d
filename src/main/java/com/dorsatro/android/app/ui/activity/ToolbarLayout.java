/*
 * Builds a full-screen FrameLayout that holds an activity's inflated layout under a toolbar
 * inflated from layout_toolbar, and wires the toolbar's back button. The constructor order
 * matters: the container must exist before anything is added to it. The content is added first, so
 * the toolbar, added later, draws on top of it.
 */
package com.dorsatro.android.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.util.AppUtils;

public class ToolbarLayout {

  private static int[] toolbarAttrs = new int[] {
      R.attr.windowActionBarOverlay /* 0 */, R.attr.actionBarSize
  };

  private Context context;
  private LayoutInflater inflater;
  private FrameLayout container;
  private View content;
  private Toolbar toolbar;

  public ToolbarLayout(Context context, int layoutId) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    initContainer();
    inflateContent(layoutId);
    initToolbar();
  }

  private void initContainer() {
    container = new FrameLayout(context);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(params);
  }

  private void initToolbar() {
    // Inflating with container as root attaches the toolbar layout and returns the container, so
    // the toolbar is then found by id inside it.
    View toolbarView = inflater.inflate(R.layout.layout_toolbar, container);
    toolbar = (Toolbar) toolbarView.findViewById(R.id.toolbar);
    toolbar.setTitle("");
    toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // ToolbarFragmentActivity is checked first so its onNavigationBack is used; other
        // activities get onBackPressed directly. The keyboard is hidden in both cases.
        if (context instanceof ToolbarFragmentActivity) {
          AppUtils.hideKeyboard((Activity)context);
          ((ToolbarFragmentActivity)context).onNavigationBack();
        } else if (context instanceof Activity) {
          AppUtils.hideKeyboard((Activity)context);
          ((Activity)context).onBackPressed();
        }
      }
    });
  }

  private void inflateContent(int layoutId) {
    content = inflater.inflate(layoutId, null);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(toolbarAttrs);
    boolean overlaps = typedArray.getBoolean(0, false);
    int actionBarSize =
        context.getResources().getDimensionPixelOffset(R.dimen.actionBarSize);
    typedArray.recycle();
    // When the theme overlays the action bar, the content starts at the top under the toolbar.
    // Otherwise it is pushed down by the actionBarSize dimension; for example, 56 px moves the
    // content 56 px down.
    int marginTop = overlaps ? 0 : actionBarSize;
    params.topMargin = marginTop;
    container.addView(content, params);
  }

  public FrameLayout getContainer() {
    return container;
  }

  public Toolbar getToolbar() {
    return toolbar;
  }
}
