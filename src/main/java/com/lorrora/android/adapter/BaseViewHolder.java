/*
 * Holds a row view together with the view type it was created for, which BaseListAdapter compares
 * before reusing the view; subclasses fill the view in bind.
 */
package com.lorrora.android.adapter;

import android.view.View;

public abstract class BaseViewHolder<T> {
    protected View itemView;
    protected int viewType;

    public BaseViewHolder(View itemView, int viewType) {
        this.itemView = itemView;
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    //数据绑定
    public abstract void bind(T item, int position);
}
