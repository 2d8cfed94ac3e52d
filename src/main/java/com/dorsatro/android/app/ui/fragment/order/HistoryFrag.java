/*
 * Lists past bills page by page: lazyLoad, when the list is empty, and the refresh layout's load
 * listener both run onSetup, which calls getBills with 2 and the current lastCursor and appends
 * the result. A response for an empty cursor first clears the list, and each response moves
 * lastCursor to the returned begin_id and enables load-more only while has_more is true. Tapping a
 * bill that is not canceled and has an id opens BillDetailFrag in a sub page.
 */
package com.dorsatro.android.app.ui.fragment.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.OrderEntity;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.adapter.RefundListAdapter;
import com.dorsatro.android.app.ui.fragment.LazyLoadFrag;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;
import com.dorsatro.android.app.ui.widgets.RefreshLayout;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;

//历史账单
public class HistoryFrag extends LazyLoadFrag implements AdapterView.OnItemClickListener {

    private RefundListAdapter adapter;

    @BindView(R.id.emptyLayout)
    CustomEmptyView emptyLayout;

    @BindView(R.id.list)
    ListView mListView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_un_refund;
    }

    @Override
    protected void initView() {
        super.initView();

        // Load-more starts off; each response turns it on or off from has_more.
        mSwipeRefreshLayout.setChildView(mListView);
        mSwipeRefreshLayout.setLoadMore(false);
        mSwipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                onSetup();
            }
        });

        // The adapter is kept across view re-creation, so its items survive and lazyLoad skips the
        // fetch when some are already present.
        if (adapter == null) {
            adapter = new RefundListAdapter(getActivity());
            adapter.setShowType(RefundListAdapter.ShowType.HISTORY);
        }

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        if (adapter.getCount() == 0 && mSwipeRefreshLayout != null) {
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
        RetrofitManager.getService().getBills(2, lastCursor, pageSize, "").enqueue(new ApiCallback<OrderEntity>(this) {

            @Override
            public void onData(OrderEntity entity) {
                if (entity.getCode() == 200) {

                    // On the first page old items are cleared before adding, so a refresh replaces
                    // the list; the collect total goes to the host only when it is a MyBillAct and
                    // not a SubPageAct.
                    if (AppUtils.isEmpty(lastCursor)) {
                        adapter.clearItems(false);

                        if (!(getActivity() instanceof SubPageAct) && (getActivity() instanceof MyBillAct)) {
                            ((MyBillAct) getActivity()).setLimitText("" + entity.getData().collect);
                        }
                    }

                    adapter.addItems(entity.getData().data);
                    mSwipeRefreshLayout.setLoadMore(entity.getData().has_more);
                    // begin_id becomes the cursor for the next onLoad call.
                    lastCursor = entity.getData().begin_id;

                } else {
                    Toaster.show(getActivity(), entity.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isViewReady) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoading(false);
                    }
                    // The empty view is attached once, after the first response, so the empty
                    // state does not appear while the first page is still loading.
                    if (mListView != null && mListView.getEmptyView() == null && emptyLayout != null) {
                        emptyLayout.setEmptyState(R.drawable.icon_bill_nothing, R.string.hint_no_orders, null);
                        mListView.setEmptyView(emptyLayout);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the adapter's count are ignored; canceled bills and bills without an id
        // open nothing.
        if (position < adapter.getCount()) {
            OrderEntity.Item item = (OrderEntity.Item) adapter.getItem(position);
            if (item != null && !item.isCanceled() && AppUtils.isNotEmptyObject(item._id)) {
                Bundle bundle = new Bundle();
                bundle.putString("className", BillDetailFrag.class.getName());
                bundle.putString("arg0", item._id);
                SubPageAct.startFromFragment(this, bundle);
            }
        }

    }

}
