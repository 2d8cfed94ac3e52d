/*
 * Shows a paged bill list of one bill type, fetched through RetrofitManager.getBills. A page is
 * requested from the cursor in lastCursor. The first page, marked by an empty cursor, replaces the
 * adapter contents, and later pages are appended. refreshList resets the cursor and calls onSetup.
 * The static needReload flag carries a pending refresh from onActivityResult over to lazyLoad.
 * Taps open BillDetailFrag or LoanFrag through SubPageAct, and result code 1002 from a sub-page
 * triggers a reload that is also passed up to the host activity.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.OrderEntity;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.activity.ToolbarConfigActivity;
import com.dorsatro.android.app.ui.adapter.RefundListAdapter;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class OrderListFrag extends BaseOrderFrag implements AdapterView.OnItemClickListener {
  /**
   * Bill type sent to getBills; the "type" fragment argument replaces it when non-empty.
   */
  private String type = "normal";
  /**
   * Static, so it is shared by every instance; it is set when a reload cannot start yet and
   * cleared after each successful load.
   */
  public static boolean needReload;

  @Override protected void initView() {
    // The adapter is built only once, before super.initView(), so a recreated view reuses the same
    // adapter and its items.
    if (adapter == null) {
      adapter = new RefundListAdapter(getActivity());
      adapter.setRepeatClickListener(new RefundListAdapter.OnRepeatClickListener() {
        @Override public void onRepeatClick(String id) {
          openLoanDetail(id);
        }
      });
    }
    super.initView();
  }

  @Override protected void lazyLoad() {
    // Reloads only when a reload is pending or nothing has been loaded yet, so returning to a
    // filled list keeps its contents.
    if (needReload || adapter.getCount() == 0) {
      refreshList();
    }
  }

  @Override protected void onPostActivityCreated() {
    Bundle args = getArguments();
    if (args != null) {
      String tempType = args.getString("type", "");
      // A non-empty type argument switches to the bill-type mode, and the early return skips the
      // base setup for that case.
      if (AppUtils.isNotEmptyObject(tempType)) {
        this.type = tempType;
        setTitleRes(R.string.title_my_bill);
        // Posting to rootView defers the load until the view has been laid out.
        rootView.post(new Runnable() {
          @Override public void run() {
            refreshList();
          }
        });
        return;
      }
    }
    super.onPostActivityCreated();
  }

  private void openLoanDetail(final String id) {
    Bundle bundle = new Bundle();
    bundle.putString("className", LoanFrag.class.getName());
    bundle.putString("arg0", id);
    SubPageAct.startFromFragment(this, bundle);
  }

  @Override protected void onSetup() {
    // Always requests with the first argument fixed at 1, paging only through lastCursor and
    // pageSize.
    RetrofitManager.getService()
        .getBills(1, lastCursor, pageSize, type)
        .enqueue(new ApiCallback<OrderEntity>(this) {
          @Override public void onData(OrderEntity data) {
            if (data.getCode() == 200) {
              PreferenceStore.putString("notice_pay_suc",
                  data.getData().return_url);
              // An empty cursor means this is the first page (see refreshList), so the list is
              // rebuilt instead of appended to.
              if (AppUtils.isEmpty(lastCursor)) {
                if (getActivity() instanceof MyBillAct) {
                  ((MyBillAct) getActivity()).setLimitText("" + data.getData().collect);
                }
                adapter.clearItems(false);
                if (data.getData().iou_wait != null && data.getData().iou_wait.size() > 0) {
                  adapter.addItemsWithoutNotify(data.getData().iou_wait);
                  List tempList = new ArrayList<>();
                  // The "divider" string is a marker entry between wait items and normal items;
                  // onItemClick ignores it because its view type is neither 0 nor 1.
                  tempList.add("divider");
                  adapter.addItemsWithoutNotify(tempList);
                }
                //全选初始化
                if (data.getData().data != null && data.getData().data.size() > 0) {
                  int count = data.getData().data.size();
                  for (int i = 0; i < count; i++) {
                    // Every normal item on the first page starts selected.
                    data.getData().data.get(i).isChecked = true;
                  }
                }
              }
              // For a first page with 2 wait items and 3 items, the adapter ends with 6 entries: 2
              // wait items, the divider, then 3 items.
              adapter.addItems(data.getData().data);
              mSwipeRefreshLayout.setLoadMore(data.getData().has_more);
              // The server's begin_id becomes the cursor for the next page request.
              lastCursor = data.getData().begin_id;
              needReload = false;
              if (bottomLayout != null) {
                // The bottom bar is shown only while the list has at least one entry.
                if (adapter == null || adapter.getCount() == 0) {
                  bottomLayout.setVisibility(View.GONE);
                } else {
                  bottomLayout.setVisibility(View.VISIBLE);
                }
              }
            } else {
              Toaster.show(getActivity(), data.getMessage());
            }
          }

          @Override public void onStart() {
            super.onStart();
            // Skipped until the view is ready, because the widgets below belong to the view.
            if (!isViewReady) return;
            if (mSwipeRefreshLayout != null) {
              mSwipeRefreshLayout.setRefreshing(false);
              mSwipeRefreshLayout.setLoading(false);
            }
            // The empty view is installed only once, on the first response after the view exists.
            if (mListView != null && mListView.getEmptyView() == null && emptyLayout != null) {
              emptyLayout.setEmptyState(R.drawable.icon_bill_nothing, R.string.hint_no_orders, null);
              mListView.setEmptyView(emptyLayout);
            }
          }
        });
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      String billNo = null;
      Bundle args = new Bundle();
      // View type 0 holds normal items and view type 1 holds wait items. The wait-item path also
      // passes arg1=true to the detail page.
      switch (parent.getAdapter().getItemViewType(position)) {
        case 0:
          billNo = ((OrderEntity.Item) parent.getAdapter().getItem(position))._id;
          break;
        case 1:
          billNo = ((OrderEntity.WaitItem) parent.getAdapter().getItem(position)).order_no;
          args.putBoolean("arg1", true);
          break;
        default:
          break;
      }

      // No page opens for the divider or for an item without an id.
      if (AppUtils.isNotEmptyObject(billNo)) {

        args.putString("className", BillDetailFrag.class.getName());
        args.putString("arg0", billNo);
        SubPageAct.startFromFragment(this, args);
      }
    } catch (Exception e) {
      // Exceptions are printed and not rethrown, for example a ClassCastException when a view type
      // does not match its item class.
      e.printStackTrace();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == 1002) {
      // 调用 refreshList 由于 mSwipeRefreshLayout 还未初始化完成会 crash
      if (mSwipeRefreshLayout != null) {
        refreshList();
      } else {
        needReload = true;
      }
      // Passing 1002 on to the host activity lets the screen that opened it reload in turn.
      if (getActivity() instanceof SubPageAct || getActivity() instanceof ToolbarConfigActivity) {
        getActivity().setResult(1002);
      }
    } else if (resultCode == -100) {
      // Result code -100 closes the host activity.
      getActivity().finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private synchronized void refreshList() {
    // Only the spinner is posted; the reset and request below run at once on the calling thread.
    rootView.post(new Runnable() {
      @Override public void run() {
        if (mSwipeRefreshLayout != null) {
          mSwipeRefreshLayout.setRefreshing(true);
        }
      }
    });
    // Clearing the cursor makes onSetup treat the response as a first page.
    lastCursor = "";
    onSetup();
  }
}
