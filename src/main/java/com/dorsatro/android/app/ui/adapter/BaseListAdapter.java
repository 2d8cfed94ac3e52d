/*
 * Extends the library list adapter with two ways to change its items without always redrawing:
 * clearing with an optional notification, and appending with none. Callers can batch several
 * changes and then call notifyDataSetChanged once.
 */
package com.dorsatro.android.app.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends com.lorrora.android.adapter.BaseListAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    public void clearItems(boolean isNotify) {
        // A null or already empty list returns at once, so no notification fires even when
        // isNotify is true.
        if (items == null || items.size() <= 0)
            return;
        else {
            items.clear();
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void addItemsWithoutNotify(List appendItemList) {
        if (appendItemList != null) {
            if (items == null) {
                items = new ArrayList<T>();
            }
            items.addAll(appendItemList);
        }
    }
}
