/*
 * Auto-flipping pager for a LoopPagerAdapter that keeps an indicator row in step and closes the
 * loop. When scrolling settles on the extra last page, it jumps without animation to page 0, which
 * shows the same item, so the banner appears to run on forever.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lorrora.android.uitoolkit.a.LoopPagerAdapter;
import com.lorrora.android.uitoolkit.a.OnItemViewClickListener;
import com.lorrora.android.uitoolkit.c.BannerItem;

public class BannerViewPager extends AutoFlipViewPager {

    private LoopPagerAdapter adapter;
    private OnItemViewClickListener<BannerItem> itemClickListener;
    private BannerIndicatorLayout indicatorLayout;
    private int lastPosition = Integer.MIN_VALUE;
    private int pendingPosition = Integer.MIN_VALUE;
    private int scrollState = Integer.MIN_VALUE;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves this null, which turns off the jump back to page 0.
        this.adapter = adapter instanceof LoopPagerAdapter ? (LoopPagerAdapter) adapter : null;
    }

    public void setBannerIndicatorLayout(BannerIndicatorLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    /**
     * 页面切换时刷新指示器，停在多出的末项时跳回首项
     */
    private void initPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorLayout != null) {
                    // The indicator must be attached with setBannerIndicatorLayout; without it no
                    // dots are updated.
                    indicatorLayout.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (adapter != null) {
                            int current = getCurrentItem();
                            int itemCount = adapter.getItemCount();
                            // With three items the pages are 0 to 3; settling on page 3 jumps to
                            // page 0, and onPageSelected then refreshes the indicator, which stays
                            // on dot 0. One item has no extra page, so there is no jump.
                            if (itemCount > 1 && current == itemCount) {
                                setCurrentItem(0, false);
                            }
                        }
                        break;
                }
            }
        });
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<BannerItem> listener) {
        this.itemClickListener = listener;
    }
}
