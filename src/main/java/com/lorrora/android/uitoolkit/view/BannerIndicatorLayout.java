/*
 * Horizontal row of indicator dots, one per real page of a ViewPager, with the dot for the current
 * page selected. setViewPager must be called after the pager has an adapter, since only then does
 * it register an observer that rebuilds the dots on data changes. Page changes are not watched
 * here and need an outside call to refresh, as BannerViewPager makes.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.a.LoopPagerAdapter;

public class BannerIndicatorLayout extends LinearLayout {

    ViewPager viewPager;
    /**
     * -1 means use the toolkit's default drawables; the setters only affect dots built by a later
     * rebuild.
     */
    int selectedResId = -1;
    int normalResId = -1;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refresh();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    public BannerIndicatorLayout(Context context) {
        this(context, null);
    }

    public BannerIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            try {
                // Registering the same observer twice makes the adapter's observable throw; the
                // catch lets refresh still run.
                adapter.registerDataSetObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            refresh();
        }
    }

    public void refresh() {
        int childCount = getChildCount();
        int count = getCount();
        // One page or none shows no dots.
        if (count <= 1) {
            removeAllViews();
        } else {
            // Dots are rebuilt only when their number changes, so existing dots keep their
            // drawables.
            if (childCount != count) {
                this.removeAllViews();
                int margin = (int) getResources().getDimension(R.dimen.banner_indicator_margin);
                for (int i = 0; i < count; i++) {
                    SelectStateImageView imageView = new SelectStateImageView(getContext());
                    int selectedRes = selectedResId == -1 ? R.drawable.banner_indicator_selected : selectedResId;
                    imageView.setNormalDrawable(normalResId == -1 ? R.drawable.banner_indicator_normal : normalResId);
                    imageView.setSelectedDrawable(selectedRes);
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    addView(imageView, params);
                }
            }
            int position = viewPager.getCurrentItem();
            if (count > 0 && position >= 0) {
                // Modulo keeps the extra loop page on the first dot: with three items, page 3
                // selects dot 0.
                selectItem(position % count);
            }
        }
    }

    public void setSelectedResId(int res) {
        this.selectedResId = res;
    }

    public void setNormalResId(int res) {
        this.normalResId = res;
    }

    private void selectItem(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ImageView)getChildAt(i)).setSelected(i == position);
        }
    }

    private int getCount() {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // For LoopPagerAdapter the real item count is used, so the extra loop page gets no dot.
        return pagerAdapter == null ? 0 : pagerAdapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter)pagerAdapter).getItemCount() : pagerAdapter.getCount();
    }
}
