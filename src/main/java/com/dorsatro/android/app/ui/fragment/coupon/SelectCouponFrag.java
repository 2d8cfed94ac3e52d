/*
 * Shows the coupons for one order on two tabs, usable and unusable. initData reads the order
 * details and any chosen coupon id from the arguments. onPostActivityCreated then schedules
 * onSetup for 100 ms later, and onSetup sends those details to getCouponsForOrder. CouponCallback
 * handles the reply: on code 200, with the view ready, setupPager builds CouponPagerAdapter over
 * the reply's data and attaches the tab strip to the pager.
 */
package com.dorsatro.android.app.ui.fragment.coupon;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.CouponEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.ui.adapter.CouponListAdapter;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;

public class SelectCouponFrag extends BaseFrag {

    ApiService couponApi;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.pager)
    ViewPager pager;
    private CouponPagerAdapter pagerAdapter;
    /**
     * Id of the coupon already chosen, from argument checkedPos, or empty if none; getItem hands
     * it to the usable-coupons list adapter.
     */
    String selectedCouponId;
    private String itemType;
    private String amount;
    private String cycle;
    private String installment;
    private String billItem;
    private String interestRate;

    @Override
    public int getLayoutId() {
        return R.layout.frag_coupon_select_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // couponApi is set before any argument is read, so it is there by the time onSetup
        // issues its request.
        couponApi = RetrofitManager.getService();
        setTitleRes(R.string.selectCoupon);

        // Missing arguments fall back to defaults: type "1", an amount of "0", and empty strings
        // for the rest, so none of these fields is ever null.
        itemType = getArguments().getString("arg0", "1");
        amount = getArguments().getString("amount", "0");
        cycle = getArguments().getString("cycle", "");
        installment = getArguments().getString("fenqi", "");
        billItem = getArguments().getString("bill_item", "");
        interestRate = getArguments().getString("interest_rate", "");
        selectedCouponId = getArguments().getString("checkedPos", "");
    }

    private void setupPager(CouponEntity couponEntity) {
        // The adapter gets this fragment's child manager, so its pages belong to this fragment.
        pagerAdapter = new CouponPagerAdapter(this, getChildFragmentManager(), couponEntity);
        pager.setAdapter(pagerAdapter);

        // 4 dp is scaled by screen density and then truncated by the cast: density 2.0 gives 8 px,
        // 1.5 gives 6 px, and 1.33 gives 5.32, so 5 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);
        tabs.setTextColorResource(R.color.fdk_56b6ff);
        tabs.setTypeface(null, Typeface.NORMAL);
        tabs.setTextSize(AppUtils.dpToPx(14));
        tabs.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostActivityCreated() {
        // View.postDelayed runs DelayedInitTask on the main thread 100 ms later, so the request
        // starts from there rather than inside this callback.
        rootView.postDelayed(new DelayedInitTask(this), 100);
    }

    @Override
    protected void onSetup() {
        showLoading();
        // Each call shows loading and sends a new request, and each later 200 reply builds a new
        // pagerAdapter.
        couponApi.getCouponsForOrder(itemType, amount, cycle, installment, billItem, interestRate).enqueue(new CouponCallback(this, this));
    }

    /** 延时加载优惠券 */
    static class DelayedInitTask implements Runnable {
        private final SelectCouponFrag frag;

        DelayedInitTask(SelectCouponFrag frag) {
            this.frag = frag;
        }

        @Override
        public void run() {
            frag.onSetup();
        }
    }

    /** 优惠券列表的回调：成功则按返回数据建页签，否则提示服务端消息 */
    static class CouponCallback extends ApiCallback<CouponEntity> {
        private final SelectCouponFrag frag;

        /**
         * The same fragment arrives twice: once as BaseFrag for ApiCallback's constructor and once
         * as SelectCouponFrag for the calls made here.
         */
        CouponCallback(BaseFrag fragment, SelectCouponFrag frag) {
            super(fragment);
            this.frag = frag;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Removes the indicator that onSetup showed, whenever ApiCallback calls onStart.
            frag.hideLoading();
        }

        @Override
        public void onData(CouponEntity entity) {
            // Only code 200 builds pages; any other code, say 500, shows entity.getMessage() in a
            // toast and sets up no pager. A 200 reply that arrives while isViewReady is false is
            // dropped.
            if (entity.getCode() == 200) {
                if (frag.isViewReady) {
                    frag.setupPager(entity);
                }
            } else {
                Toaster.show(frag.getActivity(), entity.getMessage());
            }
        }
    }

    /** 两个页签：可用（enable，点选后带回所选优惠券）和不可用（list，只展示） */
    static class CouponPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"可用优惠券", "不可用优惠券"};
        private final SelectCouponFrag frag;
        private final CouponEntity.Data data;

        CouponPagerAdapter(SelectCouponFrag frag, FragmentManager fm, CouponEntity entity) {
            super(fm);
            this.frag = frag;
            this.data = entity.getData();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 and 1, because getCount is 2; any other position throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child manager has no page for the
            // position yet. Each call makes a new list adapter and a plain ListFragment.
            CouponListAdapter adapter = new CouponListAdapter(frag.getActivity());
            // Page 0 lists data.enable in SELECT mode with the chosen id, and page 1 lists
            // data.list with the adapter's default show type. A null list leaves its page empty
            // rather than failing.
            if (position == 0) {
                adapter.setShowType(CouponListAdapter.ShowType.SELECT);
                adapter.setSelectedCouponId(frag.selectedCouponId);
                if (data.enable != null) {
                    adapter.addItems(data.enable);
                }
            } else if (data.list != null) {
                adapter.addItems(data.list);
            }
            ListFragment page = new ListFragment();
            page.setListAdapter(adapter);
            return page;
        }
    }
}
