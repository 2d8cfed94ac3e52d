package com.dorsatro.android.app.ui.fragment.coupon;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import javax.inject.Inject;

import butterknife.BindView;

import com.dorsatro.android.app.LFQApplication;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.CouponEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;
import com.dorsatro.android.app.util.ScreenUtil;

public class SelectCouponFrag extends BaseFrag {

    @Inject
    ApiService couponApi;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.pager)
    ViewPager pager;
    private CouponPagerAdapter pagerAdapter;
    String checkedPos;
    private String periods;
    private String amount;
    private String cycle;
    private String fenqi;
    private String billItem;
    private String interestRate;

    @Override
    public int getLayoutId() {
        return R.layout.frag_coupon_select_list;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Injection runs before any argument is read so couponApi is set by the time loadCoupons
        // issues its request.
        LFQApplication.getInstance().getAppComponent().inject(this);
        setTitle(R.string.selectCoupon);

        // Missing arguments fall back to defaults: one period, an amount of "0", and empty strings
        // for the rest, so none of these fields is ever null.
        periods = getArguments().getString("arg0", "1");
        amount = getArguments().getString("amount", "0");
        cycle = getArguments().getString("cycle", "");
        fenqi = getArguments().getString("fenqi", "");
        billItem = getArguments().getString("bill_item", "");
        interestRate = getArguments().getString("interest_rate", "");
        // Kept as the string from the arguments; an empty string means no coupon was passed in as
        // checked.
        checkedPos = getArguments().getString("checkedPos", "");
    }

    private void setupPager(CouponEntity couponEntity) {
        // The adapter gets the activity's fragment manager, not this fragment's child manager, so
        // its pages belong to the activity.
        pagerAdapter = new CouponPagerAdapter(this, getActivity().getSupportFragmentManager(), couponEntity);
        pager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels for the current screen; at density 2.0 this gives a margin of 8
        // px between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The strip is bound only after the pager has its adapter, since the tabs are built from
        // that adapter.
        tabs.setViewPager(pager);
        tabs.setTextColorResource(R.color.fdk_56b6ff);
        tabs.a(null, 0);
        tabs.setTextSize(ScreenUtil.dpToPx(14));
        tabs.setVisibility(View.VISIBLE);
    }

    @Override
    protected void scheduleInit() {
        // Initialisation waits 100 ms after being posted to the root view instead of running at
        // once.
        rootView.postDelayed(new DelayedInitTask(this), 100);
    }

    @Override
    protected void loadCoupons() {
        showLoading();
        // A loading indicator is shown before the request is queued; the callback gets this
        // fragment twice.
        couponApi.getCoupons(periods, amount, cycle, fenqi, billItem, interestRate).enqueue(new CouponCallback(this, this));
    }

}
