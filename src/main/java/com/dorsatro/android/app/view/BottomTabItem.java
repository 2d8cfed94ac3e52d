/*
 * Builds a vertical stack of a 24dp icon over an 11sp title, in code rather than from a layout.
 * The two icon resources are held as ints, and the overridden setSelected swaps the icon and the
 * text colour between the normal and selected looks.
 */
package com.dorsatro.android.app.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of BottomBar: icon above title; the selected state switches the icon and the text
 * colour.
 */
public class BottomTabItem extends LinearLayout {

    /** Tab index, set by BottomBar.addTab (0 首页, 1 商城, 2 我的). */
    public int type;

    private int normalIcon;
    private int selectedIcon;
    private ImageView iconView;
    private TextView titleView;

    public BottomTabItem(Context context, int normalIcon, int selectedIcon, String title) {
        super(context);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        // Converts 24dp to pixels for the current screen density.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(11);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applies the unselected icon and colour once both child views exist, because setSelected
        // touches both of them.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps the View's selected state in step, so state-based drawables and
        // accessibility still see it.
        super.setSelected(selected);
        iconView.setImageResource(selected ? selectedIcon : normalIcon);
        titleView.setTextColor(selected ? 0xffff7f00 : 0xff999999);
    }
}
