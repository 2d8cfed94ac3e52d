/*
 * Pages a ViewPager through a list of layout resource ids, one page per id. instantiateItem
 * inflates the id at the position, adds the view to the container and returns that view as the
 * page key, which isViewFromObject matches by identity. destroyItem removes children whose Integer
 * tag equals the position and clears any ImageView bitmap first.
 */
package com.dorsatro.android.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class LayoutPagerAdapter extends PagerAdapter {

    private List<Integer> layoutIds;

    private Context context;
    private LayoutInflater inflater;

    public LayoutPagerAdapter(List<Integer> layoutIds, Context context) {
        this.layoutIds = layoutIds;
        // The inflater is only created for a non-null context, so inflateView needs the adapter to
        // be built with one.
        if (context != null) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
    }


    @Override
    public int getCount() {
        return layoutIds == null ? 0 : layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public Integer getLayoutId(int position) {
        return layoutIds == null ? null : layoutIds.get(position);
    }

    public View inflateView(ViewGroup container, int position) {
        // With a null root, the layout's own root layout params are not applied; addView then
        // gives the child the container's default params.
        View child = inflater.inflate(getLayoutId(position), null);
        container.addView(child);
        return child;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return inflateView(viewGroup, position);
    }

    // Removes the pages tagged with this position and releases their bitmaps.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int childCount = container.getChildCount();
        // Walks from the last child down, so removing one shifts only children already checked.
        for (int i = childCount - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child != null && child.getTag() != null && child.getTag() instanceof Integer && ((Integer) (child.getTag())).intValue() == position) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageBitmap(null);
                }
                container.removeView(child);
            }

        }
    }

    /**
     * Overload that receives a View as the container: it clears the bitmap when that view is an
     * ImageView and removes nothing.
     */
    @Override
    public void destroyItem(View view, int position, Object obj) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        }
    }
}
