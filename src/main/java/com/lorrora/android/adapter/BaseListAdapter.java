/*
 * Backs an Android list widget with a generic list and leaves subclasses to build each row view
 * and its holder. getView stores the holder as the row view's tag. It reuses a recycled view only
 * when that holder reports the same view type as the row being shown, then binds the item to it.
 */
package com.lorrora.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Passing null empties the adapter, since
     * getCount then returns 0.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. When there is no list yet, a new ArrayList is created before
     * appending.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        BaseViewHolder<T> vh;
        // A recycled view is kept only if its tag is a holder built for this row's type; otherwise
        // a fresh view and holder are made.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof BaseViewHolder)
                || ((BaseViewHolder<T>) convertView.getTag()).getViewType() != viewType) {
            convertView = createView(context, viewType);
            vh = createViewHolder(convertView, viewType);
            convertView.setTag(vh);
        } else {
            vh = (BaseViewHolder<T>) convertView.getTag();
        }
        vh.bind(getItem(position), position);
        return convertView;
    }

    //创建viewHolder
    public abstract BaseViewHolder<T> createViewHolder(View convertView, int viewType);

    //生成ConvertView
    public abstract View createView(Context context, int viewType);
}
