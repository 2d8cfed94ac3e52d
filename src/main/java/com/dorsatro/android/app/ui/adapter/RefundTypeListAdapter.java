/*
 * Shows one bill type per row with its name, a count of pending bills and a date line that
 * disappears when there is no date; every row uses the same layout and holder.
 */
package com.dorsatro.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.BillType;
import com.dorsatro.android.app.util.AppUtils;

public class RefundTypeListAdapter extends BaseListAdapter<BillType> {
    public RefundTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, int viewType) {
        // Inflated with a null parent, so layout attributes on the root of item_refund_type are
        // not turned into layout params here.
        return LayoutInflater.from(context).inflate(R.layout.item_refund_type, null);
    }

    @Override
    public com.lorrora.android.adapter.BaseViewHolder<BillType> createViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    class ViewHolder extends BaseViewHolder<BillType> {
        @BindView(R.id.typeTv)
        TextView typeTv;
        @BindView(R.id.statusTv)
        TextView statusTv;
        @BindView(R.id.overdueTv)
        TextView overdueTv;

        public ViewHolder(View view, int type) {
            super(view, type);
        }

        @Override
        public void bind(BillType item, int position) {
            typeTv.setText(item.name);
            statusTv.setText(item.count + "笔待还");
            overdueTv.setText("" + item.date);
            // The date view is hidden rather than left blank when AppUtils.isEmpty reports no
            // date, and is shown again otherwise so that a recycled row does not stay hidden.
            overdueTv.setVisibility(AppUtils.isEmpty(item.date) ? View.GONE: View.VISIBLE);
        }
    }
}
