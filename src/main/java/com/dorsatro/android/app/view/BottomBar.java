/*
 * Tabs are kept in a list in the order they were added. Each click handler captures its tab's
 * index and routes through setCurrentItem, which is the one place where the selection and the
 * callbacks change. currentPosition starts at 0, so the first tab added shows as selected.
 */
package com.dorsatro.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the launcher. The first tab starts selected without a callback. A click (or
 * setCurrentItem) on the current tab reports onTabReselected; on another tab it selects it and
 * reports onTabSelected(new) then onTabChanged(previous, new).
 */
public class BottomBar extends LinearLayout {

    public interface TabSelectedListener {
        void onTabSelected(int position);

        void onTabReselected(int position);

        void onTabChanged(int previousPosition, int currentPosition);
    }

    private List<BottomTabItem> tabs = new ArrayList<>();
    /**
     * Index into tabs; it must be a valid index whenever setCurrentItem switches tabs, because
     * tabs.get would otherwise throw.
     */
    private int currentPosition;
    private TabSelectedListener listener;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addTab(BottomTabItem item) {
        final int position = tabs.size();
        item.type = position;
        // Only the tab whose index equals currentPosition starts in the selected look.
        item.setSelected(position == currentPosition);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        tabs.add(item);
        // Zero width with weight 1 makes all tabs share the bar's width equally.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int previous = currentPosition;
        currentPosition = position;
        // Deselects the old tab before the listener runs, so callbacks see the new selection
        // already shown.
        tabs.get(previous).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabSelected(position);
            listener.onTabChanged(previous, position);
        }
    }
}
