/*
 * Builds a vertical section from a layout resource holding a group name, a pager with a banner
 * indicator under it, and a "more" text. Only the "more" text is wired for clicks, and it forwards
 * the group's more link to the OnGoodsClickListener that has been set. The pager keeps up to ten
 * offscreen pages alive and tells the indicator to refresh whenever its scroll state changes. A
 * "more" click does nothing while either the listener or goodsGroup is null.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.c.GoodsGroup;
import com.lorrora.android.uitoolkit.c.LinkedBannerItem;

public class HotSaleGroupLayout extends LinearLayout implements View.OnClickListener {

    ViewPager viewPager;
    BannerIndicatorLayout bannerIndicator;
    TextView moreView;
    TextView groupNameView;
    OnGoodsClickListener goodsClickListener;
    /**
     * Source of the more link; only onClick reads it.
     */
    GoodsGroup goodsGroup;

    public HotSaleGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public HotSaleGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.hot_sale_group_layout, this);

        moreView = (TextView) findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);

        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bannerIndicator = (BannerIndicatorLayout) findViewById(R.id.bannerIndicatorLayout);


        // Keeps up to ten pages on each side of the current one attached, so swiping through a
        // small group reuses pages instead of rebuilding them.
        viewPager.setOffscreenPageLimit(10);
        bannerIndicator.setNormalResId(R.drawable.banner_indicator_normal_gray);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The indicator refreshes on each scroll-state change (dragging, settling, idle);
                // the scrolled and selected callbacks do nothing.
                bannerIndicator.refresh();
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Callbacks out of the goods views; onGoodsClick receives the clicked view and the item behind
     * it, which here is the group's more link.
     */
    public interface OnGoodsClickListener {
        public void onGoodsClick(View view, LinkedBannerItem bannerItem);
        public void onTextClick(View view, String url);
    }

    public void setOnGoodsClickListener(OnGoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Only the more text registers this object as its click listener, so no other id reaches
        // this method from within the class.
        if (viewId == R.id.tv_more) {
            if (goodsClickListener != null && goodsGroup != null) {
                goodsClickListener.onGoodsClick(view, goodsGroup.getMoreLink());
            }
        }
    }
}
