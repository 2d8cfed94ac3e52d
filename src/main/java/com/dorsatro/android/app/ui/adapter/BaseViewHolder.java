/*
 * Base view holder that binds its annotated view fields to the item view through ButterKnife as
 * soon as it is constructed.
 */
package com.dorsatro.android.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends com.lorrora.android.adapter.BaseViewHolder<T> {

    public BaseViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        ButterKnife.bind(this, itemView);
    }
}
