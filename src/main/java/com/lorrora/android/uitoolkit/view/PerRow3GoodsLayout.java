/*
 * Fills a row of three identical goods cells, each with an image, a corner icon, a name and a
 * price, from up to three LinkedBannerItem values. Each setGoodsN stores its item and binds it
 * into its cell, and a null item hides that cell while keeping its space. A click on a cell looks
 * up the stored item for that cell. It reaches the OnGoodsClickListener only when that item has a
 * non-empty target URL, so items must be set through the setters for clicks to carry data.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.b.ImageLoaderHolder;
import com.lorrora.android.uitoolkit.c.LinkedBannerItem;

public class PerRow3GoodsLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * These are the items last bound to each cell. onClick reads them to find the item for the
	 * clicked cell, so they must match what the cells show.
	 */
	LinkedBannerItem goods1;
	LinkedBannerItem goods2;
	LinkedBannerItem goods3;
	View goodsLayout1;
	View goodsLayout2;
	View goodsLayout3;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView cornerIcon1;
	ImageView cornerIcon2;
	ImageView cornerIcon3;
	TextView name1;
	TextView name2;
	TextView name3;
	TextView price1;
	TextView price2;
	TextView price3;
	HotSaleGroupLayout.OnGoodsClickListener goodsClickListener;
	
	public PerRow3GoodsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PerRow3GoodsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * All three cells contain the same child ids, so each child is looked up inside its own cell.
	 * On this layout, findViewById would return the first cell's match every time.
	 */
	private void initView() {
		inflate(getContext(), R.layout.per_row_3_goods_layout, this);
		
		goodsLayout1 = findViewById(R.id.goodsLayout1);
		goodsLayout1.setOnClickListener(this);
		image1 = (ImageView) goodsLayout1.findViewById(R.id.image);
		cornerIcon1 = (ImageView) goodsLayout1.findViewById(R.id.icCorner);
		name1 = (TextView) goodsLayout1.findViewById(R.id.name);
		price1 = (TextView) goodsLayout1.findViewById(R.id.price);

		goodsLayout2 = findViewById(R.id.goodsLayout2);
		goodsLayout2.setOnClickListener(this);
		image2 = (ImageView) goodsLayout2.findViewById(R.id.image);
		cornerIcon2 = (ImageView) goodsLayout2.findViewById(R.id.icCorner);
		name2 = (TextView) goodsLayout2.findViewById(R.id.name);
		price2 = (TextView) goodsLayout2.findViewById(R.id.price);
		
		goodsLayout3 = findViewById(R.id.goodsLayout3);
		goodsLayout3.setOnClickListener(this);
		image3 = (ImageView) goodsLayout3.findViewById(R.id.image);
		cornerIcon3 = (ImageView) goodsLayout3.findViewById(R.id.icCorner);
		name3 = (TextView) goodsLayout3.findViewById(R.id.name);
		price3 = (TextView) goodsLayout3.findViewById(R.id.price);
	}
	
	public void setOnGoodsClickListener(HotSaleGroupLayout.OnGoodsClickListener goodsClickListener) {
		this.goodsClickListener = goodsClickListener;
	}
	
	public void setGoods1(LinkedBannerItem item) {
		this.goods1 = item;
		
		bindGoods(goodsLayout1, image1, cornerIcon1, name1, price1, item);
	}
	
	public void setGoods2(LinkedBannerItem item) {
		this.goods2 = item;
		
		bindGoods(goodsLayout2, image2, cornerIcon2, name2, price2, item);
	}
	
	public void setGoods3(LinkedBannerItem item) {
		this.goods3 = item;
		
		bindGoods(goodsLayout3, image3, cornerIcon3, name3, price3, item);
	}
	
	private void bindGoods(View layout, ImageView image, ImageView cornerIcon, TextView name, TextView price, LinkedBannerItem item) {
		// INVISIBLE rather than GONE keeps an empty cell taking its space in the layout.
		layout.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
		
		// Nothing is cleared when the item is null, so a hidden cell keeps its old text and
		// images.
		if (item != null) {
            name.setText(item.getTitle());
            // Field mapping: title goes to the name, getLinkUrl is formatted into the price
            // through symbol_rmb_num, getImageUrl goes to the main image with placeholder_goods as
            // the placeholder, and getLinkTitle goes to the corner icon.
            price.setText(getResources().getString(R.string.symbol_rmb_num, item.getLinkUrl()));

            ImageLoaderHolder.loadWithPlaceholder(getContext(), item.getImageUrl(),
                    image, R.drawable.placeholder_goods);
            ImageLoaderHolder.load(getContext(), item.getLinkTitle(), cornerIcon);
		}
	}
	
	private void dispatchGoodsClick(View view, LinkedBannerItem bannerItem) {
		// A missing item, or a target URL that is null or zero-length, drops the click without
		// calling the listener.
		if (bannerItem == null || TextUtils.isEmpty(bannerItem.getTargetUrl())) {
			return;
		}
		
		if(goodsClickListener != null) {
			goodsClickListener.onGoodsClick(view, bannerItem);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		// The cell ids are compared because all three cells share this one listener.
		if (viewId == R.id.goodsLayout1) {
			dispatchGoodsClick(v, goods1);
		} else if (viewId == R.id.goodsLayout2) {
			dispatchGoodsClick(v, goods2);
		} else if (viewId == R.id.goodsLayout3) {
			dispatchGoodsClick(v, goods3);
		}
	}
}
