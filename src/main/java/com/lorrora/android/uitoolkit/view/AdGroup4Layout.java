/*
 * Lays out four ad images from a fixed layout inside a frame with a set height-to-width ratio, and
 * forwards a click on any of them to one listener along with the banner item bound to that image.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.a.OnItemViewClickListener;
import com.lorrora.android.uitoolkit.c.BannerItem;

public class AdGroup4Layout extends RatioPercentFrameLayout implements View.OnClickListener {

    ImageView ad1, ad2, ad3, ad4;
    OnItemViewClickListener<BannerItem> itemClickListener;

    public AdGroup4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdGroup4Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ad_group_4_layout, this);
        setHeightWidthRatio("407/748");
        // All four ids must exist in the inflated layout; a missing one makes the
        // setOnClickListener calls below fail.
        ad1 = (ImageView)findViewById(R.id.iv_ad1);
        ad2 = (ImageView)findViewById(R.id.iv_ad2);
        ad3 = (ImageView)findViewById(R.id.iv_ad3);
        ad4 = (ImageView)findViewById(R.id.iv_ad4);
        ad1.setOnClickListener(this);
        ad2.setOnClickListener(this);
        ad3.setOnClickListener(this);
        ad4.setOnClickListener(this);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<BannerItem> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_ad1
                || id == R.id.iv_ad2
                || id == R.id.iv_ad3
                || id == R.id.iv_ad4) {
            // Nothing here binds the items: callers must set each image's BannerItem under this
            // tag key, the same key LoopPagerAdapter uses; an untagged image's click is ignored.
            Object obj = view.getTag(R.id.clickList_item_tag);
            if (obj != null && obj instanceof BannerItem && itemClickListener != null) {
                itemClickListener.onItemViewClick(view, (BannerItem)obj);
            }
        }
    }
}
