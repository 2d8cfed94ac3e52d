/*
 * Shows a list of messages in item_msg rows. Each holder binds its views in its constructor. On
 * each bind it sets the text colours and the marker dot from the message's read flag, then fills
 * in the title, content and date. Both colours are resolved once in the adapter's constructor and
 * shared by all rows.
 */
package com.dorsatro.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrora.android.adapter.BaseViewHolder;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.MsgEntity;

public class MsgListAdapter extends BaseListAdapter<MsgEntity.MsgItem> {

    @Override
    public View createView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_msg, null);
    }

    @Override
    public BaseViewHolder<MsgEntity.MsgItem> createViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    /**
     * Lighter grey used for read messages.
     */
    private int readTextColor;
    /**
     * Darker grey used for unread messages.
     */
    private int unreadTextColor;

    public MsgListAdapter(Context context) {
        super(context);
        readTextColor = context.getResources().getColor(R.color.gray_99);
        unreadTextColor = context.getResources().getColor(R.color.gray_55);
    }

    class ViewHolder extends BaseViewHolder<MsgEntity.MsgItem> {
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.dataTv)
        TextView dataTv;
        @BindView(R.id.contentTv)
        TextView contentTv;
        @BindView(R.id.point)
        View point;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // Binds the annotated fields when the holder is created, so they are set before bind()
            // is first called.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(MsgEntity.MsgItem item, int pos) {
            // Both branches set the dot and both colours, so a reused row never keeps the previous
            // message's state.
            if(item.isRead()){
                // INVISIBLE rather than GONE keeps the row layout the same width for read and
                // unread messages.
                point.setVisibility(View.INVISIBLE);
                titleTv.setTextColor(readTextColor);
                contentTv.setTextColor(readTextColor);
            }else{
                point.setVisibility(View.VISIBLE);
                titleTv.setTextColor(unreadTextColor);
                contentTv.setTextColor(unreadTextColor);
            }
            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null to setText.
            titleTv.setText(item.title + "");
            contentTv.setText(item.description + "");
            dataTv.setText(item.created_at + "");
        }
    }
}
