/*
 * Bill screen with two tabs, unpaid and history bills, shown in a ViewPager that is wired to a
 * PagerSlidingTabStrip. initView sets the title and builds the pager after the base setup.
 */
package com.dorsatro.android.app.ui.fragment;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.order.HistoryFrag;
import com.dorsatro.android.app.ui.fragment.order.OrderListFrag;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;
import com.dorsatro.android.app.util.AppUtils;

public class MyBillFrag extends BaseFrag {
    @BindView(R.id.limit)
    TextView limitTv;
    @BindView(R.id.amount_layout)
    LinearLayout amountLayout;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.pager)
    ViewPager pager;

    private BillPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.frag_mybill;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.mine_bill_tab);
        initPager();
    }

    /**
     * Writes to the bound limitTv, so it works only while the view is bound; unbinding sets the
     * field to null.
     */
    public void setLimitText(String limit) {
        limitTv.setText(limit);
    }

    private void initPager() {
        // Uses this fragment's child manager, so the pages belong to this fragment and come back
        // with its view.
        pagerAdapter = new BillPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels for the current screen and truncates the result; at a density of
        // 2.0 that gives 8 px between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The pager must have its adapter before setViewPager, which reads the page count and
        // titles from it.
        tabs.setViewPager(pager);
        tabs.setTextColorResource(R.color.theme);
        // A null typeface with the NORMAL style keeps the default font at normal weight.
        tabs.setTypeface(null, Typeface.NORMAL);
        tabs.setTextSize(AppUtils.dpToPx(14.0F));
    }

    /** 两个页签：未还账单、历史账单 */
    static class BillPagerAdapter extends FragmentPagerAdapter {
        /**
         * titles sets both the page count and the tab labels, so adding a page means adding a
         * title here and a case in getItem.
         */
        private final String[] titles = {"未还账单", "历史账单"};

        BillPagerAdapter(MyBillFrag frag, FragmentManager fm) {
            super(fm);
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when the child manager holds no fragment for the
         * position yet. Position 0 builds OrderListFrag, and any other position builds
         * HistoryFrag.
         */
        @Override public Fragment getItem(int position) {
            return position == 0 ? new OrderListFrag() : new HistoryFrag();
        }
    }
}
