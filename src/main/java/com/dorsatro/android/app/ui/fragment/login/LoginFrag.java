/*
 * Shows the login screen as two tabbed pages, a LoginFragNew page and a SendCodeFrag page, in a
 * ViewPager with a sliding tab strip. initView sets the title and indicator width, and setupPager
 * then connects the adapter, pager and tabs and styles the tab text.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;
import com.dorsatro.android.app.util.AppUtils;

public class LoginFrag extends BaseFrag {

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;

    @BindView(R.id.pager)
    ViewPager pager;

    private LoginPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pager;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.login);
        tabs.setIndicatorWidth(AppUtils.dpToPx(12.0F));
        setupPager();
    }

    private void setupPager() {
        pagerAdapter = new LoginPagerAdapter(
                getChildFragmentManager());
        // Converts 10 dp to pixels for the screen density; for example, a density of 2.0 gives 20
        // px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // The strip reads its tabs from the pager's adapter, so the adapter must be set first.
        tabs.setViewPager(pager);

        tabs.setTextColorResource(R.color.label_gray);
        tabs.setTypeface(null, Typeface.NORMAL);
        tabs.setTextSize(AppUtils.dpToPx(14.0F));
    }

    public class LoginPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count and each tab title come from this array, so they line up with the pages
         * built in getItem().
         */
        private final String[] titles = {"密码登录", "验证码登录"};

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 生成页卡的标题
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int i) {
            BaseFrag frag;
            switch (i) {
                // SendCodeFrag gets scene 3, which requestCode maps to the click_login_sms timer.
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putInt("arg0", 3);
                    frag = new SendCodeFrag();
                    frag.setArguments(bundle);
                    break;
                // Position 0, and any index other than 1, gets LoginFragNew.
                default:
                    frag = new LoginFragNew();
                    break;
            }
            return frag;
        }
    }
}
