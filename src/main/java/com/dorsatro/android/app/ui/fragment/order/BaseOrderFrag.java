/*
 * Shows a list of bills that can be selected and paid through Alipay, with an optional coupon.
 * initView wires the list, pull-to-refresh and the selection listeners. Every selection change
 * shows the new total, enables paying unless the total is "0.00" and reloads the coupon count. The
 * coupon row opens a coupon picker for request 1022. The pay button records the total, fetches pay
 * parameters and runs PayTask on a background thread. The result is posted to payHandler. A
 * success notifies the server, flags three tabs for refresh and opens a success page for request
 * 1012, and returning from that page reloads the list.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.codec.Base64;
import com.dorsatro.android.app.codec.PayResult;
import com.dorsatro.android.app.analytics.PageAnalytics;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.CouponItemEntity;
import com.dorsatro.android.app.api.model.CouponNumEntity;
import com.dorsatro.android.app.api.model.PayEntity;
import com.dorsatro.android.app.ui.activity.RefundSuccessActivity;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.adapter.RefundListAdapter;
import com.dorsatro.android.app.ui.fragment.LazyLoadFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.TabMallFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.fragment.coupon.CouponFrag;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;
import com.dorsatro.android.app.ui.widgets.RefreshLayout;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;

import java.nio.charset.Charset;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseOrderFrag extends LazyLoadFrag implements AdapterView.OnItemClickListener {

    @BindView(R.id.list)
    ListView mListView;

    @BindView(R.id.checkbox) CheckBox checkbox;

    @BindView(R.id.selectedTv) TextView selectedTv;
    @BindView(R.id.selectedTv1) TextView selectedTv1;
    @BindView(R.id.yuanTv1) TextView yuanTv1;
    @BindView(R.id.useCouponTv) TextView useCouponTv;

    @BindView(R.id.couponLyt)
    LinearLayout couponLyt;

    @BindView(R.id.operateBtn) TextView operateBtn;

    @BindView(R.id.emptyLayout)
    CustomEmptyView emptyLayout;

    @BindViews({R.id.checkLayout, R.id.checkbox})
    List<View> checkLayouts;

    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    @BindView(R.id.repeatBtn)
    TextView repeatBtn;

    protected RefundListAdapter adapter;
    /**
     * The total is captured when pay is clicked, so the success page shows the amount that was
     * sent even if the selection changes later.
     */
    private String checkedTotal;
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    Logger.logLongWarn(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.logLongWarn("支付成功");
                        notifyPaySuccess(resultInfo);
                        //首页需要刷新
                        TabHomepageFrag.needsRefresh = true;
                        //个人中心需要刷新
                        TabMineFrag.needRefresh = true;
                        //分期购需要刷新
                        TabMallFrag.needsReload = true;
                        openRefundSuccess();
                    } else {
                        // A status of 8000 only means the result is still being confirmed, and any
                        // other status is a failure. Both cases reload the list so that the bills
                        // show the server's current state.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toaster.show(getActivity(), "支付结果确认中");
                        } else {
                            Toaster.show(getActivity(), "支付失败");
                        }
                        reloadList();
                    }
                    break;
                }
            }
        }
    };
    /**
     * An empty string means no coupon is chosen. It is reset whenever the coupon count reloads and
     * when the picker returns 1023.
     */
    private String couponId = "";

    @Override public int getLayoutId() {
        return R.layout.fragment_un_refund;
    }

    @OnClick({R.id.operateBtn, R.id.couponLyt})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.couponLyt:
                Bundle bundle = new Bundle();
                bundle.putString("className", CouponFrag.class.getName());
                // The picker gets the selected bill ids and the current coupon id, so it can
                // filter the coupons and mark the one in use. Request code 1022 is matched in
                // onActivityResult.
                bundle.putString("arg0", "2");
                bundle.putString("bill_item", adapter.getCheckedIds());
                bundle.putString("checkedPos", couponId);
                bundle.putBoolean("select", true);
                SubPageAct.startFromFragmentForResult(this, bundle, 1022);
                break;

            case R.id.operateBtn:
                JSONObject json = new JSONObject();
                try {
                    json.put("coupon_id", couponId);
                    json.put("bill_ids", adapter.getCheckedIds());
                    json.put("checked_total", adapter.getTotalAmount());
                    json.put("is_checked_all", adapter.isAllChecked()?"1":"0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The event name depends on the subclass: OrderListFrag reports click_refund, and
                // any other subclass reports click_refund_det.
                String event = this instanceof OrderListFrag ? "click_refund" : "click_refund_det";
                SensorsTracker.trackWithProperties(event, json);

                checkedTotal = adapter.getTotalAmount();
                // Both the total and the pay request use the ids selected at click time.
                getPayInfo(adapter.getCheckedIds());
                break;
        }
    }

    @Override protected void initView() {
        super.initView();

        // Result 1002 is set before anything happens, so the calling activity receives it even if
        // the user leaves without paying.
        getActivity().setResult(1002);
        mSwipeRefreshLayout.setChildView(mListView);
        mListView.setAdapter(adapter);
        // Pulling to refresh calls onSetup again. Loading more is switched off, so the list is
        // always fetched as a whole.
        mSwipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                onSetup();
            }
        });
        mSwipeRefreshLayout.setLoadMore(false);

        mListView.setOnItemClickListener(this);

        adapter.listener = new RefundListAdapter.OnDataChangeListener() {
            @Override public void onDataChanged() {
                selectedTv.setText(adapter.getTotalAmount());
                yuanTv1.setVisibility(View.GONE);
                selectedTv1.setVisibility(View.GONE);
                checkbox.setChecked(adapter.isAllChecked());

                // The total is compared as text, so a total of "0.00" disables paying and "12.50"
                // enables it.
                operateBtn.setEnabled(!TextUtils.equals(adapter.getTotalAmount(), "0.00"));
                loadCouponNum("2", adapter.getTotalAmount());
            }
        };

        // A click on the select-all checkbox applies its new checked state to every row and then
        // repeats the same updates as the data-change listener.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(checkbox.isChecked());
                selectedTv.setText(adapter.getTotalAmount());
                yuanTv1.setVisibility(View.GONE);
                selectedTv1.setVisibility(View.GONE);
                operateBtn.setEnabled(!TextUtils.equals(adapter.getTotalAmount(), "0.00"));
                loadCouponNum("2", adapter.getTotalAmount());
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // An event is tracked only when an adapter exists, and the back press is then handled by
        // the parent as usual.
        if (adapter != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("coupon_id", couponId);
                json.put("bill_ids", adapter.getCheckedIds());
                json.put("checked_total", adapter.getTotalAmount());
                json.put("is_checked_all", adapter.isAllChecked()?"1":"0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String event = this instanceof OrderListFrag ? "click_refund_back" : "click_refund_det_back";
            SensorsTracker.trackWithProperties(event, json);
        }
        return super.onBackPressedSupport();
    }

    public void showRepeatButton(){
        // Both entries of checkLayouts are hidden. The repeat button is shown, and operateBtn gets
        // a weight of 1 with match-parent size, so the two buttons share the bottom bar.
        ButterKnife.apply(checkLayouts, new ButterKnife.Action<View>() {
            @Override public void apply(View view, int index) {
                view.setVisibility(View.GONE);
            }
        });
        repeatBtn.setVisibility(View.VISIBLE);
        operateBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    @Override protected void lazyLoad() {
        // The first load runs only when the list is still empty and the refresh layout exists. It
        // is posted to run after layout, and the layout is checked again inside because the view
        // can be gone by the time the runnable runs.
        if (adapter.getCount() == 0 && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null) { //动画设置
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    onSetup();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    protected void loadCouponNum(String scene, String totalPrice) {
        // The coupon count is requested for the selected bills and their total, with scene "2"
        // passed by every caller in this class.
        RetrofitManager.getService().getCouponCount(scene, totalPrice, adapter.getCheckedIds())
                .enqueue(new ApiCallback<CouponNumEntity>() {
                    @Override
                    public void onData(CouponNumEntity entity) {
                        if (entity.getCode() == 200){
                            // With more than zero coupons the prompt reads "请选择", otherwise "无可用"
                            // in gray. The row stays visible whenever nums is 0 or more, so a
                            // count of zero still shows the row.
                            if(entity.getData().nums > 0){
                                useCouponTv.setText("请选择");
                            }else {
                                useCouponTv.setText("无可用");
                                useCouponTv.setTextColor(getResources().getColor(R.color.gray_7a));
                            }

                            couponLyt.setVisibility(entity.getData().nums >= 0 ? View.VISIBLE : View.GONE);
                        } else {
                            Toaster.show(getActivity(), entity.getMessage());
                        }
                    }

                    @Override public void onStart() {
                        super.onStart();
                        // Any chosen coupon is dropped whenever the count is refreshed, because
                        // the new selection may not qualify for it.
                        couponId = "";
                    }
                });
    }

    // AspectJ join point of getPayInfo(String)
    private static JoinPoint.StaticPart payInfoJoinPoint;

    static {
        // The static part is built once when the class loads, so every call to getPayInfo can
        // reuse it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseOrderFrag.java",
                BaseOrderFrag.class);
        // Describes the execution of getPayInfo(String bills), returning void, in BaseOrderFrag
        // for the join point handed to PageTracker.
        payInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4",
                "getPayInfo",
                "com.dorsatro.android.app.ui.fragment.order.BaseOrderFrag",
                "java.lang.String",
                "bills",
                "",
                "void"),
                248);
    }

    protected void getPayInfo(String bills) {
        // The join point carries this fragment and the bills argument. The tracker's before-advice
        // runs before the loading indicator or the request.
        JoinPoint joinPoint = Factory.makeJP(payInfoJoinPoint, this, this, bills);
        PageTracker.aspectOf().beforeGetPayInfo(joinPoint);
        // BillDetailFrag pays with payLoanOnce and every other subclass pays with payLoan. Both
        // get the selected bills and the current coupon id.
        showLoading();
        (this instanceof BillDetailFrag ? RetrofitManager.getService().payLoanOnce(bills, couponId)
                : RetrofitManager.getService().payLoan(bills, couponId))
                .enqueue(new ApiCallback<PayEntity>() {
                    @Override
                    public void onData(PayEntity entity) {
                        if (entity.getCode() == 200){
                            // Alipay starts only when the response has pay parameters and the
                            // hosting activity still exists and is not finishing.
                            if (AppUtils.isNotEmptyObject(entity.getData().pay_req_prarams) && getActivity() != null && !getActivity().isFinishing()) {
                                startAlipay(entity.getData().pay_req_prarams);
                            }
                        }else {
                            Toaster.show(getActivity(), entity.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        hideLoading();
                    }
                });
    }

    protected void notifyPaySuccess(String result) {
        String notifyUrl = PreferenceStore.getStringOrDefault("notice_pay_suc", "");
        if (AppUtils.isNotEmptyObject(notifyUrl) && AppUtils.isNotEmptyObject(result)) {
            // The raw SDK result is UTF-8 encoded, Base64 and URL encoded so it fits as a query
            // value; nothing is sent without a stored URL and result.
            String base64 = Base64.encode(result.getBytes(Charset.forName("utf-8")));
            // The reply to the notification is ignored, so a failure here does not affect the
            // success flow.
            RetrofitManager.getService().fetchUrl(notifyUrl + "?origin=" + Uri.encode(base64))
                    .enqueue(new ApiCallback<BaseEntity>() {
                        @Override
                        public void onData(BaseEntity entity) {
                        }
                    });

        }
    }

    public void startAlipay(final String payInfo) {
        // PayTask.pay blocks until the user completes or cancels the payment, so it runs on a new
        // thread. The raw result string goes back to payHandler with what set to 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void openRefundSuccess(){
        if (getActivity() != null) {
            try {
                // Request code 1012 makes onActivityResult reload the list when the success page
                // closes. A failure to start the page is logged and reported through PageAnalytics
                // instead of crashing.
                RefundSuccessActivity.start(this, checkedTotal, 1012);
            }catch (Exception e){
                e.printStackTrace();
                PageAnalytics.trackLaunchError(getActivity(), "RefundSuccessActivity.start异常:" + e.getMessage());
            }
        }
    }

    private void reloadList() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Clearing lastCursor makes onSetup fetch the list from the start. Result 1002 is set
            // again so that the caller still sees it after a payment.
            lastCursor = "";
            onSetup();
            getActivity().setResult(1002);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1022, result 1022 means a coupon was chosen and 1023 means the coupon was
        // cleared. Request 1012 reloads the list whatever result comes back.
        if (requestCode == 1022) {
            if (resultCode == 1022) {
                // The chosen coupon is expected as a serializable "entity" extra. Its
                // coupon_user_id becomes the couponId that is sent with the pay request.
                CouponItemEntity entity = (CouponItemEntity) data.getSerializableExtra("entity");

                // For example a denomination of "5" shows "-￥5" in orange. The total and the
                // coupon amount are then shown side by side.
                useCouponTv.setText("-￥" + entity.denomination);
                couponId = entity.coupon_user_id;
                useCouponTv.setTextColor(getResources().getColor(R.color.orange));

                try {
                    selectedTv.setText(adapter.getTotalAmount());
                    selectedTv1.setText(entity.denomination);
                    yuanTv1.setVisibility(View.VISIBLE);
                    selectedTv1.setVisibility(View.VISIBLE);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }else if(resultCode == 1023) {
                couponId = "";
                selectedTv.setText(adapter.getTotalAmount());
                yuanTv1.setVisibility(View.GONE);
                selectedTv1.setVisibility(View.GONE);
                // Clearing the coupon hides the discount texts and reloads the count for the
                // current selection.
                loadCouponNum("2", adapter.getTotalAmount());
            }
        }else if(requestCode == 1012) {
            reloadList();
        }
    }
}
