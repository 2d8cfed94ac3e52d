/*
 * Lays out a row of equal-width title tabs for a ViewPager and paints the indicator bar itself in
 * onDraw. setViewPager does the wiring: it registers a page listener, rebuilds one TextView per
 * adapter page and syncs the positions, so the pager needs an adapter first. Scroll callbacks
 * update currentPosition and currentPositionOffset, which onDraw uses to slide the bar between two
 * tabs. A page selection updates selectedPosition, recolours the titles and scrolls the strip to
 * centre the chosen tab. Each style setter changes a shared field and restyles every tab at once.
 */
package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one TextView per page title (equal widths), an indicator under the
 * selected tab that follows the paging, the selected title highlighted; a tap selects the page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * The page the pager is scrolling from, and the fraction 0..1 of the way towards the next
     * page; only the indicator uses these.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The page whose title gets the indicator colour; it can differ from currentPosition during a
     * swipe.
     */
    private int selectedPosition;

    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xffff7f00;
    private int indicatorHeight;
    /** 指示条宽度，0 表示与标签同宽 */
    private int indicatorWidth;
    private int tabTextSize;
    private int tabTextColor = 0xff666666;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tabs container to the strip width, so the weighted tabs
        // share the visible width.
        setFillViewport(true);
        // View groups skip onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(indicatorColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // A listener is added on every call, and none is removed here.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab is centred. For example, a tab with left 600 and width
                    // 200 in a 400-wide strip gives a scroll target of 500.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabsContainer.removeAllViews();
        // The pager must already have an adapter here.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 shares the container equally among all tabs, and a long
            // title stays on one line within its share.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Both positions start at the pager's current page, so the bar and the highlight are right
        // before any scroll callback arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The size is given in pixels because tabTextSize already holds a converted value.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(i == selectedPosition ? indicatorColor : tabTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is null before any tabs exist or when currentPosition is past the last tab; no bar
        // is drawn then.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        // 翻页过程中指示条在当前与下一个标签之间平移
        if (currentPositionOffset > 0f && nextTab != null) {
            // For example, an offset of 0.25 between a tab at 0..100 and the next at 100..200
            // gives a bar from 25 to 125.
            left += (nextTab.getLeft() - left) * currentPositionOffset;
            right += (nextTab.getRight() - right) * currentPositionOffset;
        }
        // A fixed width keeps the bar centred on the interpolated span.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        int height = getHeight();
        // The bar sits on the strip's bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        // Unselected titles take the new colour at once; the selected one keeps the indicator
        // colour.
        tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    /** @param textSizePx 文字大小，单位像素 */
    public void setTextSize(int textSizePx) {
        tabTextSize = textSizePx;
        updateTabStyles();
    }
}
