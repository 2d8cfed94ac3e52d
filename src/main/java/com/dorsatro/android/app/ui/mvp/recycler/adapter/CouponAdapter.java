/*
 * Extends BaseRecyclerAdapter with Object as the item type and overrides only onCreateViewHolder,
 * which returns null for every parent and view type.
 */
package com.dorsatro.android.app.ui.mvp.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorsatro.android.app.ui.mvp.recycler.adapter.BaseRecyclerAdapter;

public class CouponAdapter extends BaseRecyclerAdapter<Object> {
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
