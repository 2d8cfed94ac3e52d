/*
 * Shows one bill: it loads the bill and its installment items, fills a list header with the bill
 * summary, hands the items to the list adapter and can show a repeat-loan button. onCreate reads
 * the arguments that choose the request, initView builds the header before calling the parent
 * initView, and onPostActivityCreated starts the first load. The response callback fills the
 * header through bindBill, which also keeps the bill for openRepeatLoan. Tapping an item checks or
 * unchecks a run of items so that the checked ones stay a run from the top.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.OrderDetailEntity;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.adapter.RefundListAdapter;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.PreferenceStore;

//订单详情
public class BillDetailFrag extends BaseOrderFrag implements AdapterView.OnItemClickListener {

    /**
     * orderId comes from arg0 and isPending from arg1; isPending decides whether orderId is sent
     * as an order number or an order id, and also sets the period text and the adapter's simple
     * mode.
     */
    private String orderId;
    private boolean isPending;

    private HeaderView headerView;


    @OnClick(R.id.repeatBtn)
    public void onRepeatClick(View view) {
        switch (view.getId()) {
            case R.id.repeatBtn:
                openRepeatLoan();
                break;
            default:
                break;
        }
    }

    private OrderDetailEntity.Bill bill;

    private void openRepeatLoan() {
        // Opens a sub page hosting LoanFrag with the bill id as arg0, the same className and arg0
        // scheme HistoryFrag uses to open this screen.
        Bundle bundle = new Bundle();
        bundle.putString("className", LoanFrag.class.getName());
        bundle.putString("arg0", bill.bill_id);
        SubPageAct.startFromFragment(this, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            orderId = bundle.getString("arg0");
            isPending = bundle.getBoolean("arg1");
            // The result code is set as soon as arguments are present, before any data loads.
            getActivity().setResult(1002);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until the request callback's onStart sets it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.title_bill_detail);

        // The adapter outlives view re-creation, so it is built and configured once; isPending is
        // read here, after onCreate has set it.
        if (adapter == null) {
            adapter = new RefundListAdapter(getActivity());
            adapter.setShowType(RefundListAdapter.ShowType.DETAIL);
            adapter.setSimpleMode(isPending);
        }


        // A new header is built on every initView and added as a non-selectable list header with
        // null data.
        headerView = new HeaderView(getActivity());
        mListView.addHeaderView(headerView, null, false);

        super.initView();
    }

    @Override
    protected void onPostActivityCreated() {
        // The load is posted so the spinner is turned on in a later pass of the main thread;
        // nothing loads if the refresh layout is missing.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    onSetup();
                }
            });
        }
    }


    @Override
    protected void onSetup() {
        (isPending ? RetrofitManager.getService().getOrderDetailByNo(orderId)
                : RetrofitManager.getService().getOrderDetailById(orderId))
                .enqueue(new ApiCallback<OrderDetailEntity>(this) {

            @Override
            public void onData(OrderDetailEntity data) {
                // Only code 200 fills the screen; any other code shows the server message as a
                // toast.
                if (data.getCode() == 200) {

                    // If the bill or its item list is missing, the screen stays as it was and no
                    // message is shown.
                    if (data.getData().bill != null && data.getData().bill_items != null) {
                        PreferenceStore.putString("notice_pay_suc", data.getData().return_url);

                        bindBill(data.getData().bill);


                        // Example: pay_status values "2", "1", "1" check only the second item and
                        // show the bottom bar; an empty list leaves the bar's visibility
                        // unchanged.
                        boolean hasChecked = false;
                        if (data.getData().bill_items.size() > 0) {
                            // pre-select the first item that is due for payment
                            for (int i = 0; i < data.getData().bill_items.size(); i++) {
                                if (TextUtils.equals("1", data.getData().bill_items.get(i).pay_status)) {
                                    data.getData().bill_items.get(i).isChecked = true;
                                    hasChecked = true;
                                    break;
                                }
                            }

                            bottomLayout.setVisibility(hasChecked ? View.VISIBLE : View.GONE);
                        }

                        adapter.setItems(data.getData().bill_items);

                        if (data.getData().bill.canRedo()) {
                            showRepeatButton();
                        }

                    }
                } else {
                    Toaster.show(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
                    rootView.setVisibility(View.VISIBLE);
                }
                if (isViewReady && mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Keeps the bill for openRepeatLoan and fills the header. Does nothing to the views if the
     * header has not been built yet.
     */
    private void bindBill(OrderDetailEntity.Bill bill) {
        this.bill = bill;
        if (headerView != null) {
            if (isPending) {
                headerView.periodTv.setText("待打款");
            } else {
                headerView.periodTv.setText("共" + bill.fenqi + "期");
            }

            // status_code 2 shows total_amount and makes billDoneIv visible; any other value shows
            // money with the deadline in the label and hides billDoneIv.
            if (bill.status_code == 2) {
                headerView.labelTv.setText("已还金额");
                headerView.num0.setText("" + bill.total_amount);
                headerView.billDoneIv.setVisibility(View.VISIBLE);
            } else {
                headerView.labelTv.setText(bill.deadline + "日应还");
                headerView.num0.setText("" + bill.money);
                headerView.billDoneIv.setVisibility(View.GONE);
            }
            headerView.num1.setText("" + bill.unpay);

            headerView.text1.setText("提现金额：￥" + bill.orign_amount);
            headerView.text2.setText("应还金额：￥" + bill.total_amount);
            headerView.text3.setText("订单编号：" + bill.order_no);
            headerView.text4.setText("订单时间：" + bill.created_at);
            // A cycle of "1" picks the first unit label; any other value, null included, picks the
            // second.
            headerView.text5.setText("还款周期：" + bill.fenqi + "期(" + (TextUtils.equals("1", bill.cycle) ? "周" : "月") + ")");
            headerView.text6.setText("订单类型：" + bill.bill_type_desc);

            // text1 shows only for type "5" or "7"; TextUtils.equals lets a null type hide it.
            if (TextUtils.equals("5", bill.type) || TextUtils.equals("7", bill.type)) {
                headerView.text1.setVisibility(View.VISIBLE);
            } else {
                headerView.text1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions come from the list's own adapter, which counts the header, so position 0 holds
        // the header's null data; the instanceof checks skip it.
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof OrderDetailEntity.Item) {
            // Checking an unchecked item checks every item up to it; unchecking a checked item
            // unchecks it and every item after it. Example with items at positions 1 to 4, all
            // unchecked: tapping 3 checks 1 to 3, then tapping 2 unchecks 2 to 4, leaving only 1
            // checked.
            if (!((OrderDetailEntity.Item) obj).isChecked) {
                for (int i = 0; i <= position; i++) {
                    Object item = parent.getAdapter().getItem(i);
                    if (item instanceof OrderDetailEntity.Item) {
                        ((OrderDetailEntity.Item) parent.getAdapter().getItem(i)).isChecked = true;
                    }
                }
            } else {
                for (int i = position; i < parent.getAdapter().getCount(); i++) {
                    Object item = parent.getAdapter().getItem(i);
                    if (item instanceof OrderDetailEntity.Item) {
                        ((OrderDetailEntity.Item) parent.getAdapter().getItem(i)).isChecked = false;
                    }
                }
            }

            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onDataChanged();
            }
        }
    }

    /**
     * Inflates the header layout into itself and binds its fields, so they are usable as soon as
     * the constructor returns; being an inner class, it reads layoutInflater from the fragment.
     */
    class HeaderView extends LinearLayout {
        @BindView(R.id.billDoneIv)
        ImageView billDoneIv;

        @BindView(R.id.periodTv)
        TextView periodTv;

        @BindView(R.id.centerLine)
        View centerLine;

        @BindView(R.id.labelTv)
        TextView labelTv;

        @BindView(R.id.num0)
        TextView num0;

        @BindView(R.id.num1)
        TextView num1;

        @BindView(R.id.text1)
        TextView text1;

        @BindView(R.id.text2)
        TextView text2;

        @BindView(R.id.text3)
        TextView text3;

        @BindView(R.id.text4)
        TextView text4;

        @BindView(R.id.text5)
        TextView text5;

        @BindView(R.id.text6)
        TextView text6;

        @BindView(R.id.refundLyt)
        LinearLayout refundLyt;

        public HeaderView(Context context) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            View rootView = layoutInflater.inflate(R.layout.fragment_bill_detail_header, null);
            addView(rootView);
            ButterKnife.bind(this, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning -100 closes this screen's activity as well.
        if (resultCode == -100) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
