/*
 * Toolbar activity that shows a pull-to-refresh recycler list plus a header view. onCreate gives
 * the refresh layout its drawable, inserts the header from createHeaderView into the container,
 * and keeps references to the header's icon, title and action views.
 */
package com.dorsatro.android.app.ui.mvp.view.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.widget.PullRefreshLayout;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.activity.ToolbarFragmentActivity;
import com.dorsatro.android.app.ui.widgets.RefreshDrawable;

public class BaseListViewActivity extends ToolbarFragmentActivity {

    @BindView(R.id.swipe_refresh_layout)
    PullRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private View headerView;
    private ImageView headerImage;
    private TextView headerTitle;
    private ImageView headerAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_toolbar_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // swipeRefreshLayout must already be bound when super.onCreate returns, or this line
        // throws NullPointerException.
        swipeRefreshLayout.setRefreshDrawable(new RefreshDrawable(this, swipeRefreshLayout));

        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        headerView = createHeaderView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 makes the header the container's first child, so later RelativeLayout children
        // draw over it. MATCH_PARENT in both directions makes it fill the container.
        container.addView(headerView, 0, params);
        // These lookups search only the header, so its layout must contain iv_icon, tv_title and
        // iv_skip_setting; a missing id leaves its field null.
        headerImage = (ImageView) headerView.findViewById(R.id.iv_icon);
        headerTitle = (TextView) headerView.findViewById(R.id.tv_title);
        headerAction = (ImageView) headerView.findViewById(R.id.iv_skip_setting);
    }

    /**
     * Public and overridable, so a subclass can supply another header; whatever it returns gets
     * the three id lookups in onCreate.
     */
    public View createHeaderView() {
        return View.inflate(this, R.layout.layout_coupon_open_header, null);
    }

}
