/*
 * Hosts three tab fragments under a bottom bar and switches between them. initData either creates
 * the tabs and loads them into the container with the first one shown, or finds the existing child
 * fragments on restore; initView adds the three tab items. A tab change swaps the visible fragment
 * by index, so tabFragments and the bar's tabs must stay in the same order. EventBus events set
 * the current tab or start another fragment from this one, with registration in initView and
 * removal in onDestroy.
 */
package com.dorsatro.android.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.model.FragmentHolder;
import com.dorsatro.android.app.model.IntHolder;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.view.BottomBar;
import com.dorsatro.android.app.view.BottomTabItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFrag extends BaseFrag {

    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;

    /**
     * Indexed by tab position: 0 holds home, 1 mall and 2 mine, matching the order in which
     * initView adds the tabs.
     */
    private BaseFrag[] tabFragments = new BaseFrag[3];
    private BottomBar.TabSelectedListener tabSelectedListener = new BottomBar.TabSelectedListener() {
        @Override
        public void onTabSelected(int index) {
        }

        @Override
        public void onTabChanged(int oldIndex, int newIndex) {
            // Moving from tab 1 to tab 0, for example, shows TabHomepageFrag and hides
            // TabMallFrag.
            showHideFragment(tabFragments[newIndex], tabFragments[oldIndex]);
        }

        @Override
        public void onTabReselected(int index) {
        }
    };

    private Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A negative what is dropped rather than passed to the bar as an item index.
            if (msg.what < 0) {
                return;
            }
            mBottomBar.setCurrentItem(msg.what);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Logger.logLongWarn("main-initAllMembersView" + savedInstanceState);
        if (savedInstanceState == null) {
            tabFragments[0] = new TabHomepageFrag();
            tabFragments[1] = new TabMallFrag();
            tabFragments[2] = new TabMineFrag();
            loadMultipleRootFragment(R.id.fl_tab_container, 0, tabFragments[0], tabFragments[1], tabFragments[2]);
        } else {
            // On restore, the children are looked up by class instead of being created again.
            tabFragments[0] = findChildFragment(TabHomepageFrag.class);
            tabFragments[1] = findChildFragment(TabMallFrag.class);
            tabFragments[2] = findChildFragment(TabMineFrag.class);
        }

        // Also set in initView and resetTabListener; each call installs the same listener
        // instance.
        mBottomBar.setOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void initView() {
        Logger.logLongWarn("main-initView");
        EventBus.getDefault().register(this);

        String[] tabTitles = getResources().getStringArray(R.array.tab_str);
        mBottomBar.addTab(new BottomTabItem(context, R.drawable.tab_icon_home_normal, R.drawable.tab_icon_home_pressed, tabTitles[0]))
                .addTab(new BottomTabItem(context, R.drawable.tab_icon_mall_normal, R.drawable.tab_icon_mall_light, tabTitles[1]))
                .addTab(new BottomTabItem(context, R.drawable.tab_icon_me_normal, R.drawable.tab_icon_me_pressed, tabTitles[2]));
        mBottomBar.setOnTabSelectedListener(tabSelectedListener);
    }

    public void resetTabListener() {
        mBottomBar.setOnTabSelectedListener(tabSelectedListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCurrentTab(IntHolder intHolder) {
        mBottomBar.setCurrentItem(intHolder.code);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches the fragment while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void startBrother(FragmentHolder holder) {
        // Events carrying no fragment are ignored; with no thread mode given, delivery happens on
        // the posting thread.
        if (holder.fragment != null) {
            start(holder.fragment);
        }
    }
}
