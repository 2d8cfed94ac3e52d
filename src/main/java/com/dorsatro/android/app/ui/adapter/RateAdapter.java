/*
 * Lists repayment periods in item_rate rows. Each row shows a 1-based period number, the period's
 * deadline and its per-period amount. The adapter is raw-typed, so the holder checks each item's
 * type before reading it.
 */
package com.dorsatro.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrora.android.adapter.BaseViewHolder;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.ComputeEntity;

public class RateAdapter extends BaseListAdapter {

    public RateAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_rate, null);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    class ViewHolder extends com.dorsatro.android.app.ui.adapter.BaseViewHolder<Object> {


        @BindView(R.id.text0)
        TextView text0;
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.text2)
        TextView text2;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bind(Object item, int pos) {
            // Items that are not ComputeEntity.Item are ignored, so a reused row keeps whatever
            // text it showed before.
            if (item instanceof ComputeEntity.Item) {
                // Position is zero-based, so the first row (pos 0) reads period 1.
                text0.setText("第" + (pos + 1) + "期");
                text1.setText(((ComputeEntity.Item) item).deadline);
                // Prefixes the amount with the yuan sign; a null amount shows as "￥null".
                text2.setText("￥" + (((ComputeEntity.Item) item).per_amount));
            }
        }
    }
}
