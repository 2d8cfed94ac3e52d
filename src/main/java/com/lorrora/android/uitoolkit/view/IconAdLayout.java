/*
 * Inflates a layout resource holding an AutoHeightGridView into this frame and exposes the grid,
 * so callers can give it an adapter and listeners. An item click listener can be stored through
 * setOnItemViewClickListener.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.a.OnItemViewClickListener;

public class IconAdLayout extends FrameLayout {

    public IconAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IconAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    OnItemViewClickListener itemViewClickListener;

    public void setOnItemViewClickListener(OnItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    AutoHeightGridView gridView;

    private void initView() {
        inflate(getContext(), R.layout.icon_ad_layout, this);

        gridView = (AutoHeightGridView) findViewById(R.id.gridView);
    }

    /**
     * The grid is returned as a plain GridView. The field's type is AutoHeightGridView, so the
     * cast in initView fails during construction if the layout holds another grid class.
     */
    public GridView getGridView() {
        return gridView;
    }
}
