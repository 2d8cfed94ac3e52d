/*
 * Supplies image pages for a ViewPager from a list of banner items, and reports one extra page
 * past the end that shows the first item again, so scrolling off the last page lands on a copy of
 * the first. Each page is a new ImageView whose picture is loaded through ImageLoaderHolder. The
 * item is stored on the view as a tag and read back on click, which hands it to the click
 * listener.
 */
package com.lorrora.android.uitoolkit.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.b.ImageLoaderHolder;
import com.lorrora.android.uitoolkit.c.BannerItem;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = LoopPagerAdapter.class.getSimpleName();
    private Context context;
    private List<BannerItem> items;
    OnItemViewClickListener<BannerItem> itemClickListener;
    private int imageWidth;
    private int imageHeight;
    private int imageRadius;

    public LoopPagerAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @SuppressLint("InflateParams")
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public int getCount() {
        int count = getItemCount();
        // Example: three items give four pages, indices 0 to 3, and page 3 renders item 3 % 3 = 0;
        // zero or one item gets no extra page.
        return count <= 1 ? count : count + 1;//多加一项，滚到末尾时跳回首项以实现循环
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public BannerItem getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @SuppressLint("InflateParams")
    public View createItemView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (items != null && items.size() != 0) {
            // Modulo maps the extra page onto item 0; with an empty list no view is added to the
            // container and a bare ImageView is returned.
            BannerItem item = getItem(position % items.size());
            if (item != null) {
                ImageLoaderHolder.loadWithSize(context, item.getImageUrl(), imageView, imageWidth, imageHeight, imageRadius);
            }
            container.addView(imageView);
            imageView.setTag(R.id.clickList_item_tag, item);//绑定数据
            imageView.setOnClickListener(this);
        }

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }


    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to rebuild every page after notifyDataSetChanged, so pages bound to old
        // items are not kept.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View view) {
        BannerItem item = (BannerItem) view.getTag(R.id.clickList_item_tag);
        if (item != null && itemClickListener != null) {
            itemClickListener.onItemViewClick(view, item);
        }
    }
}
