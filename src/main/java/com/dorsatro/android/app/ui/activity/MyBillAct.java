/*
 * Shows a bill screen with a limit text and a two-page pager of bill lists. onCreate sets up the
 * toolbar and asks a BillTypesPresenter to load bill types. When onBillTypesLoaded is called with
 * the result, it stores the entity, fills the limit text and records the toNew flag, and only then
 * builds the pager. The adapter reads billTypes and toNew when it creates its first page, so
 * setupPager must not run before that callback.
 */
package com.dorsatro.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.BillTypesEntity;
import com.dorsatro.android.app.presenter.BillTypesPresenter;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.BaseRefreshFrag;
import com.dorsatro.android.app.ui.fragment.order.HistoryFrag;
import com.dorsatro.android.app.ui.fragment.order.OrderListFrag;
import com.dorsatro.android.app.ui.fragment.order.RefundTypeListFrag;
import com.dorsatro.android.app.ui.widgets.PagerSlidingTabStrip;
import com.dorsatro.android.app.util.AppUtils;

import java.util.ArrayList;

public class MyBillAct extends ToolbarFragmentActivity {

  @BindView(R.id.limit)
  TextView limitTv;

  @BindView(R.id.amount_layout)
  LinearLayout amountLayout;

  @BindView(R.id.tabs)
  PagerSlidingTabStrip tabs;

  @BindView(R.id.pager)
  ViewPager pager;
  /**
   * billTypes stays null until onBillTypesLoaded runs, and the adapter dereferences it when it
   * builds page 0.
   */
  private BillPagerAdapter billAdapter;
  private BillTypesPresenter billPresenter;
  private BillTypesEntity billTypes;

  public int getLayoutId() {
    return R.layout.fragment_my_bill;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBackVisible(true);
    setTitle(R.string.title_my_bill);
    loadBillTypes();
  }

  @Override public boolean isTrackingEnabled() {
    return true;
  }

  @Override public String getPageName() {
    return "MyBillFrag";
  }

  /**
   * Returning true makes ToolbarFragmentActivity wrap the layout in a ToolbarLayout.
   * setBackVisible and setTitle in onCreate rely on that toolbar existing.
   */
  @Override boolean hasToolbar() {
    return true;
  }

  protected void loadBillTypes() {
    billPresenter = new BillTypesPresenter(this);
    billPresenter.loadBillTypes();
  }

  public void setLimitText(String value) {
    limitTv.setText(value);
  }

  private void setupPager() {
    billAdapter = new BillPagerAdapter(getSupportFragmentManager());
    pager.setAdapter(billAdapter);
    // Converts 4 dp to pixels for the gap between pages. On a display with density 2.0 this gives
    // 8 px; fractional results are truncated by the int cast.
    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
        getResources().getDisplayMetrics());
    pager.setPageMargin(margin);
    tabs.setIndicatorWidth(AppUtils.dpToPx(12));
    tabs.setViewPager(pager);
    tabs.setTextColorResource(R.color.label_gray);
    tabs.setTypeface(null, Typeface.NORMAL);
    tabs.setTextSize(AppUtils.dpToPx(14));
  }

  /**
   * Set from the loaded entity's isToNew before setupPager runs, and used to pick which fragment
   * the first page shows.
   */
  private boolean toNew;

  public class BillPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = { "未还账单", "历史账单" };

    public BillPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override public int getCount() {
      return titles.length;
    }

    /**
     * Position 0 falls into the default branch and position 1 gives the history page; getCount
     * limits positions to 0 and 1. The default branch passes the bill list under "list" when toNew
     * is set, or the type string under "type" otherwise.
     */
    @Override public Fragment getItem(int position) {
      BaseRefreshFrag fragment;
      switch (position) {
        default:
          Bundle bundle = new Bundle();
          if (toNew) {
            RefundTypeListFrag refundFrag = new RefundTypeListFrag();
            bundle.putParcelableArrayList("list", (ArrayList) billTypes.getData().bill);
            refundFrag.setArguments(bundle);
            fragment = refundFrag;
          } else {
            OrderListFrag orderFrag = new OrderListFrag();
            fragment = orderFrag;
            bundle.putString("type", billTypes.getData().type);
            orderFrag.setArguments(bundle);
          }
          break;
        case 1:
          fragment = new HistoryFrag();
          break;
      }
      return fragment;
    }
  }

  public static void startFromFragment(BaseFrag frag) {
    frag.startActivityForResult(new Intent(frag.getContext(), MyBillAct.class), 1);
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, MyBillAct.class));
  }

  public void onBillTypesLoaded(BillTypesEntity data) {
    this.billTypes = data;
    setLimitText(data.getData().collect);
    toNew = data.getData().isToNew();
    setupPager();
  }

  // execution join point advised by an AspectJ aspect
  @Override
  protected void onResume() {
    super.onResume();
  }

}
