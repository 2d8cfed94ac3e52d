/*
 * Adapts one mixed list of refund rows: unpaid order items, history and waiting items, instalment
 * detail items and string spacers. It chooses a layout and a holder for each element from its type
 * and the show mode. Rows carry isChecked flags that the checkboxes, selectAll and the click
 * handlers change, and getTotalAmount, getCheckedIds and isAllChecked read them back to build a
 * total, an id list and a select-all state. Item-list updates and checkbox clicks call
 * OnDataChangeListener, while selectAll only redraws. The repeat button reports the row id to
 * OnRepeatClickListener.
 */
package com.dorsatro.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.OrderDetailEntity;
import com.dorsatro.android.app.api.model.OrderEntity;
import com.dorsatro.android.app.util.AppUtils;

import java.util.List;

public class RefundListAdapter extends BaseListAdapter<Object> {
    /**
     * Public and read by every holder; while it is null, nothing is told about data or check
     * changes.
     */
    public OnDataChangeListener listener;
    private Context context;
    /**
     * Only decides whether OrderEntity.Item rows use the history layout or the unpaid layout, so
     * set it before the items are shown.
     */
    private ShowType showType = ShowType.UN_REFUND;
    /**
     * Both read once from resources in the constructor; paid detail rows and simple-mode rows use
     * paidColor, and unpaid detail rows use unpaidColor.
     */
    private int paidColor, unpaidColor;
    /**
     * When true, detail rows show only the amount and due date, skipping the checkbox, the overdue
     * fields and the paid-state handling.
     */
    private boolean simpleMode;

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }


    public enum ShowType{
        UN_REFUND, HISTORY, DETAIL
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public RefundListAdapter(Context context) {
        super(context);
        this.context = context;
        paidColor = context.getResources().getColor(R.color.gray_99);
        unpaidColor = context.getResources().getColor(R.color.gray_55);
    }

    /**
     * Flags both selectable types, including detail items whose pay_status is not "1", then
     * redraws; it does not call listener, so the caller must refresh totals itself.
     */
    public void selectAll(boolean isCheck){
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof OrderDetailEntity.Item){
                    ((OrderDetailEntity.Item)getItem(i)).isChecked = isCheck;
            }else if(getItem(i) instanceof OrderEntity.Item){
                ((OrderEntity.Item)getItem(i)).isChecked = isCheck;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void addItems(List list) {
        // A null list is ignored entirely, with no notification.
        if (list != null) {
            super.addItems(list);
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    @Override
    public void setItems(List items) {
        // Unlike addItems, the listener is called for any argument, null included.
        super.setItems(items);

        if (listener != null) {
            listener.onDataChanged();
        }

    }

    /**
     * Sums the money of checked OrderEntity items and of checked detail items whose pay_status is
     * "1"; for example, checked items "100.5" and "20" give 120.5 before formatting.
     */
    public String getTotalAmount(){
        float t = 0;
        // A money string that is not a number ends the whole loop, and the sum gathered before it
        // is still returned.
        try {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i) instanceof OrderEntity.Item){
                    if (((OrderEntity.Item) getItem(i)).isChecked)
                        t += Float.valueOf(((OrderEntity.Item) getItem(i)).money);
                }else if (getItem(i) instanceof OrderDetailEntity.Item){
                    if (((OrderDetailEntity.Item) getItem(i)).isChecked && "1".equals(((OrderDetailEntity.Item) getItem(i)).pay_status)) {
                        t += Float.valueOf((((OrderDetailEntity.Item) getItem(i)).money));
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return AppUtils.formatMoney(t);

    }

    /**
     * True only when items exist and every OrderEntity item, and every detail item with pay_status
     * "1", is checked; other elements such as spacers are ignored, an empty list gives true and a
     * null list gives false.
     */
    public boolean isAllChecked(){
        boolean isChecked = false;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (getItem(i) instanceof OrderDetailEntity.Item){
                    if (!((OrderDetailEntity.Item) getItem(i)).isChecked && "1".equals(((OrderDetailEntity.Item) getItem(i)).pay_status)) {
                        return isChecked;
                    }
                }else if(getItem(i) instanceof OrderEntity.Item){
                    if (!((OrderEntity.Item) getItem(i)).isChecked){
                        return isChecked;
                    }
                }
            }
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * Builds a comma-separated id list from bill_item_id for order items and _id for unpaid detail
     * items, using the same checked rules as getTotalAmount; for example, ids 7 and 12 become
     * "7,12".
     */
    public String getCheckedIds() {
        String ids = "";

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof OrderEntity.Item){
                if (((OrderEntity.Item) getItem(i)).isChecked)
                    ids += (((OrderEntity.Item) getItem(i)).bill_item_id) + ",";
            }else if (getItem(i) instanceof OrderDetailEntity.Item){
                if (((OrderDetailEntity.Item) getItem(i)).isChecked && "1".equals(((OrderDetailEntity.Item) getItem(i)).pay_status)) {
                    ids += (((OrderDetailEntity.Item) getItem(i))._id) + ",";
                }
            }
        }

        // Trims the trailing comma, also from a single one-character id such as "5,".
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.lastIndexOf(","));
        }
        return ids;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers match createView and createViewHolder: 0 is an unpaid row, 1 a history row,
        // 2 a spacer and 3 a detail row; for example, an OrderEntity.Item in HISTORY mode yields
        // 1.
        if (getItem(position) instanceof OrderEntity.Item) {
            return showType == ShowType.HISTORY? 1: 0;
        }else if(getItem(position) instanceof OrderEntity.WaitItem){
            return 1;
        } else if (getItem(position) instanceof OrderDetailEntity.Item) {
            return 3;
        } else if (getItem(position) instanceof String){
            return 2;
        }
        // Any other element falls back to the unpaid row layout.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 to 3 returned above so the list can recycle each kind of row
        // separately.
        return 4;
    }

    @Override
    public View createView(Context context, int viewType) {

        // A String element gets a bare View that SpacerViewHolder sizes, and values outside 0 to 3
        // fall back to item_refund.
        return  viewType == 2 ? new View(context): viewType == 1 ?  LayoutInflater.from(context).inflate(R.layout.item_refund_history, null):viewType == 0 ? LayoutInflater.from(context).inflate(R.layout.item_refund, null):
                viewType == 3 ? LayoutInflater.from(context).inflate(R.layout.item_refund_detail, null): LayoutInflater.from(context).inflate(R.layout.item_refund, null);
    }

    @Override
    public com.lorrora.android.adapter.BaseViewHolder<Object> createViewHolder(View view, int viewType) {
        // Mirrors createView so that each holder receives the layout its fields are bound against.
        return viewType == 2 ? new SpacerViewHolder(view, viewType):viewType == 1 ? new ViewHolderHistory(view, viewType):  (viewType == 0 ? new ViewHolder(view, viewType) : (viewType == 3 ? new ViewHolderDetail(view, viewType) : new ViewHolder(view, viewType)));
    }

    class ViewHolderDetail extends BaseViewHolder<Object>{

        @BindView(R.id.indexTv)
        TextView indexTv;
        @BindView(R.id.totalTv)
        TextView totalTv;
        @BindView(R.id.overdueFineTv)
        TextView overdueFineTv;
        @BindView(R.id.moneyTv)
        TextView moneyTv;
        @BindView(R.id.dateTv)
        TextView dateTv;
        @BindView(R.id.yuanTv)
        TextView yuanTv;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        @BindView(R.id.overdueTv)
         TextView overdueTv;


        public ViewHolderDetail(View view, int type) {
            super(view, type);
        }

        @Override
        public void bind(Object item, int position) {
            // Items of other types leave the row as it was when recycled.
            if(item instanceof OrderDetailEntity.Item){
                indexTv.setText(""+((OrderDetailEntity.Item) item).order);
                totalTv.setText("/"+((OrderDetailEntity.Item) item).fenqi+"期");
                if (!simpleMode) {
                    overdueTv.setText("逾期"+((OrderDetailEntity.Item) item).overdue+"天");
                    // The overdue text and the fine are both hidden when overdue is the string
                    // "0".
                    overdueTv.setVisibility("0".equals(((OrderDetailEntity.Item) item).overdue)?View.GONE:View.VISIBLE);
                    overdueFineTv.setText("滞纳金￥"+((OrderDetailEntity.Item) item).overdue_fine);
                    overdueFineTv.setVisibility("0".equals(((OrderDetailEntity.Item) item).overdue)?View.GONE:View.VISIBLE);
                    String date;
                    String suffix;
                    // pay_status "2" is treated as paid, showing no checkbox and the paid amount
                    // and pay_time in paidColor; any other status shows the checkbox, the money
                    // due and the deadline.
                    if(((OrderDetailEntity.Item) item).pay_status.equals("2")){
                        checkbox.setVisibility(View.GONE);
                        moneyTv.setText(""+((OrderDetailEntity.Item) item).paid);
                        moneyTv.setTextColor(paidColor);
                        yuanTv.setTextColor(paidColor);
                        suffix = "日已还";
                        date = ((OrderDetailEntity.Item) item).pay_time;
                    }else {
                        checkbox.setChecked(((OrderDetailEntity.Item) item).isChecked);
                        checkbox.setVisibility(View.VISIBLE);
                        moneyTv.setText("" +((OrderDetailEntity.Item) item).money);
                        moneyTv.setTextColor(unpaidColor);
                        yuanTv.setTextColor(unpaidColor);
                        date = ((OrderDetailEntity.Item) item).deadline;
                        suffix = "日应还";

                    }
                    dateTv.setText(date+suffix);
                    // This position tag is what onBtnClick uses to find the item.
                    checkbox.setTag(position);
                } else {
                    moneyTv.setText("" + ((OrderDetailEntity.Item) item).money);
                    moneyTv.setTextColor(paidColor);
                    yuanTv.setTextColor(paidColor);
                    dateTv.setText("" + ((OrderDetailEntity.Item) item).deadline + "日应还");

                }
            }
        }

        @OnClick(R.id.checkbox)
        public void onBtnClick(View v){
            // Reads the row position that bind stored in the checkbox tag.
            int index = (int) v.getTag();
            // Checking a row also checks every row above it, and unchecking clears it and every
            // row below, so this handler keeps the checks a run from the top; with five rows,
            // checking index 2 marks 0 to 2, and unchecking index 1 then clears 1 to 4.
            if (checkbox.isChecked()){//do check all before
                for (int i = 0; i <= index; i++) {
                    ((OrderDetailEntity.Item)getItem(i)).isChecked = true;
                }
            }else {
                for (int i = index; i < getCount(); i++) {
                    ((OrderDetailEntity.Item)getItem(i)).isChecked = false;
                }
            }
            // Redraws first so the checkboxes match the flags, then lets the listener recompute
            // totals.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDataChanged();
            }

        }
    }

    class SpacerViewHolder extends BaseViewHolder<Object> {

        public SpacerViewHolder(View view, int type) {
            super(view, type);
            // AbsListView.LayoutParams are used because the view is a list row; it ends up 1 wide
            // and 8dp (converted to pixels) tall.
            view.setLayoutParams(new AbsListView.LayoutParams(1, AppUtils.dpToPx(8.0F)));
        }

        @Override
        public void bind(Object item, int position) {

        }
    }

    class ViewHolderHistory extends BaseViewHolder<Object>{
        @BindView(R.id.moneyTv)
        TextView moneyTv;
        @BindView(R.id.dateTv)
        TextView dateTv;
        @BindView(R.id.statusTv)
        TextView statusTv;

        public ViewHolderHistory(View view, int type) {
            super(view, type);
        }

        @Override
        public void bind(Object item, int position) {
            if(item instanceof OrderEntity.Item) {
                dateTv.setText(((OrderEntity.Item) item).created_at + "日提现");
                moneyTv.setText("￥" + ((OrderEntity.Item) item).orign_amount);
                statusTv.setText("" + ((OrderEntity.Item) item).status_desc);
                // Canceled rows get no trailing arrow and all others show arrow_r; the WaitItem
                // branch below does not set the drawable.
                statusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((OrderEntity.Item)item).isCanceled() ? 0:R.mipmap.arrow_r, 0);
            }else if(item instanceof OrderEntity.WaitItem){
                dateTv.setText(((OrderEntity.WaitItem) item).created_at + "日提现");
                moneyTv.setText("￥" + ((OrderEntity.WaitItem) item).orign_amount);
                statusTv.setText("" + ((OrderEntity.WaitItem) item).status_desc);
            }
        }
    }


    public interface OnDataChangeListener{
        public void onDataChanged();

    }

   class ViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.indexTv)
        TextView indexTv;
        @BindView(R.id.totalTv)
        TextView totalTv;
        @BindView(R.id.moneyTv)
        TextView moneyTv;
        @BindView(R.id.dateTv)
        TextView dateTv;
        @BindView(R.id.overdueTv)
        TextView overdueTv;
        @BindView(R.id.statusTv)
        TextView statusTv;
       @BindView(R.id.repeatBtn)
        TextView repeatBtn;
       @BindView(R.id.checkbox)
       CheckBox checkbox;

        public ViewHolder(View view, int type) {
            super(view, type);
        }

        @Override
        public void bind(Object item, int position) {
            if(item instanceof OrderEntity.Item){
                checkbox.setChecked(((OrderEntity.Item) item).isChecked);
                indexTv.setText(""+((OrderEntity.Item) item).last_pay_period);
                statusTv.setText(""+((OrderEntity.Item) item).status_desc);
                totalTv.setText("/"+((OrderEntity.Item) item).fenqi+"期");
                dateTv.setText(((OrderEntity.Item) item).deadline+"日应还");
                moneyTv.setText("￥" +((OrderEntity.Item) item).money);
                overdueTv.setText("逾期" + ((OrderEntity.Item) item).overdue + "天");
                // Visibility follows overdue_max_day while the text shows overdue, so the two
                // fields can differ.
                overdueTv.setVisibility(((OrderEntity.Item) item).overdue_max_day == 0 ? View.GONE:View.VISIBLE);
                checkbox.setTag(position);
                // The repeat button appears only when canRedo allows it, and it carries the item's
                // _id for the repeat callback.
                repeatBtn.setVisibility(((OrderEntity.Item) item).canRedo()?View.VISIBLE:View.GONE);
                repeatBtn.setTag(((OrderEntity.Item) item)._id);
            }
        }

       @OnClick({R.id.repeatBtn, R.id.checkbox})
        public void onBtnClick(View v){
            switch (v.getId()){
                case R.id.checkbox:
                    // Uses the row position from bind and copies the checkbox state onto that item
                    // only, unlike the detail rows.
                    int index = (int) v.getTag();
                    ((OrderEntity.Item)getItem(index)).isChecked = checkbox.isChecked();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                    break;
                case R.id.repeatBtn:
                    // Without a registered listener the tap does nothing; the id passed is the tag
                    // set in bind.
                    if (repeatListener != null)
                        repeatListener.onRepeatClick(v.getTag().toString());
                    break;

            }

        }
    }

    /**
     * Stays null until setRepeatClickListener is called.
     */
    private OnRepeatClickListener repeatListener;
    public void setRepeatClickListener(OnRepeatClickListener listener) {
        this.repeatListener = listener;

    }

   public interface OnRepeatClickListener{
        public void onRepeatClick(String id);
   }
}
