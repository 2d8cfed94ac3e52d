/*
 * Lists the bill types and opens OrderListFrag for a tapped type. It first shows the list passed
 * in the "list" argument. A refresh loads it again through BillTypesPresenter, and showBillTypes
 * replaces the list and updates the limit text on MyBillAct. onLoadFinished stops the spinners and
 * installs the empty view.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.BillType;
import com.dorsatro.android.app.api.model.BillTypesEntity;
import com.dorsatro.android.app.presenter.BillTypesPresenter;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.adapter.RefundTypeListAdapter;
import com.dorsatro.android.app.ui.fragment.BaseRefreshFrag;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;
import com.dorsatro.android.app.util.AppUtils;

import java.util.List;

public class RefundTypeListFrag extends BaseRefreshFrag implements AdapterView.OnItemClickListener {

  @BindView(R.id.list)
  ListView mListView;

  @BindView(R.id.emptyLayout)
  CustomEmptyView emptyLayout;

  private RefundTypeListAdapter adapter;
  /**
   * Starts as the argument list and is replaced by each non-null presenter result.
   */
  private List<BillType> billTypes;
  private BillTypesPresenter presenter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Stays null when the argument is missing.
      billTypes = bundle.getParcelableArrayList("list");
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_empty_refresh_layout;
  }

  @Override protected void initView() {
    super.initView();
    // Gives the refresh layout the list as its scrolling child.
    mSwipeRefreshLayout.setChildView(mListView);
    // Created once and reused if the view is rebuilt.
    if (adapter == null) adapter = new RefundTypeListAdapter(getActivity());
    mListView.setAdapter(adapter);
    mListView.setDividerHeight(AppUtils.dpToPx(1.0F));
    mListView.setOnItemClickListener(this);
    // Load-more is off; the types arrive as a single list.
    mSwipeRefreshLayout.setLoadMore(false);
  }

  @Override protected void onPostActivityCreated() {
    super.onPostActivityCreated();
    // Shows the argument list right away, before any network result.
    adapter.setItems(billTypes);
  }

  @Override public void onSetup() {
    // The presenter is created lazily and reused on every refresh.
    if (presenter == null) presenter = new BillTypesPresenter(this);
    presenter.loadBillTypes();
  }

  public void showBillTypes(BillTypesEntity billTypesEntity) {
    // If the response, its data or its bill list is null, the list and the limit text are left
    // unchanged.
    if (billTypesEntity != null
        && billTypesEntity.getData() != null
        && billTypesEntity.getData().bill != null) {
      billTypes = billTypesEntity.getData().bill;
      adapter.setItems(billTypesEntity.getData().bill);
      if (getActivity() instanceof MyBillAct) {
        ((MyBillAct) getActivity()).setLimitText("" + billTypesEntity.getData().collect);
      }
    }
  }

  public void onLoadFinished() {
    // Ignored until the view exists.
    if (!isViewReady) return;
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
      mSwipeRefreshLayout.setLoading(false);
    }
    // The empty view is installed only once, the first time no empty view is set.
    if (mListView != null && mListView.getEmptyView() == null && emptyLayout != null) {
      emptyLayout.setEmptyState(R.drawable.icon_bill_nothing, R.string.hint_no_orders, null);
      mListView.setEmptyView(emptyLayout);
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle args = buildArgs(OrderListFrag.class.getName());
    BillType billType = (BillType) parent.getAdapter().getItem(position);
    // OrderListFrag reads "type" in onPostActivityCreated to load only bills of that type.
    args.putString("type", billType.type);
    SubPageAct.startFromFragment(this, args);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
