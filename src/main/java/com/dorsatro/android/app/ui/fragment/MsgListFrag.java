/*
 * Shows a paged list of server messages inside a pull-to-refresh layout, with an empty-state view
 * and tap handling. initView wires the list, adapter and refresh layout, then posts a first load
 * that shows the spinner and calls onSetup. onSetup requests one page starting at lastCursor with
 * pageSize, both inherited fields. It appends the result, moves lastCursor to the returned
 * begin_id and turns load-more on or off from has_more. Tapping an item marks it read locally,
 * redraws the list, sends the read status to the server and opens the item's jump link.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.MsgEntity;
import com.dorsatro.android.app.ui.adapter.MsgListAdapter;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;

/**
 * The fragment registers itself as the list's item-click listener in initView.
 */
public class MsgListFrag extends BaseRefreshFrag implements AdapterView.OnItemClickListener {

    @BindView(R.id.emptyLayout)
    CustomEmptyView emptyLayout;

    @BindView(R.id.list)
    ListView mListView;
    /**
     * Created only when null, so a second initView on the same fragment reuses the adapter and
     * keeps its items.
     */
    private MsgListAdapter msgAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty_refresh_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_msg);
        mSwipeRefreshLayout.setChildView(mListView);

        if (msgAdapter == null) {
            msgAdapter = new MsgListAdapter(getActivity());
        }
        mListView.setAdapter(msgAdapter);
        mListView.setDividerHeight(AppUtils.dpToPx(1.0f));
        mListView.setOnItemClickListener(this);
        // Load-more stays off until a response reports has_more.
        mSwipeRefreshLayout.setLoadMore(false);

        // The load is posted so it starts after initView returns. The null check covers the
        // refresh layout being released before the Runnable runs.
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

    @Override
    public void onSetup() {
        // The callback is built with this fragment, and the request pages from the current
        // lastCursor.
        RetrofitManager.getService().getNews(0, 0, lastCursor, pageSize).enqueue(new ApiCallback<MsgEntity>(this) {
            @Override
            public void onData(MsgEntity t) {
                // Any code other than 200 only shows the server message; the list and the cursor
                // stay unchanged.
                if (t.getCode() == 200) {
                    // an empty cursor means the first page: drop what was shown before
                    if (AppUtils.isEmpty(lastCursor)) {
                        msgAdapter.clearItems(false);
                    }

                    // Items are appended. When lastCursor is empty they land in the just-cleared
                    // adapter; otherwise they follow the previous page.
                    msgAdapter.addItems(t.getData().data);
                    // The next onSetup call continues from this begin_id.
                    lastCursor = t.getData().begin_id;

                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setLoadMore(t.getData().has_more);

                } else {
                    Toaster.show(getActivity(), t.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setLoading(false);
                }
                // The empty view is attached only the first time, because after that getEmptyView
                // is no longer null.
                if (mListView != null && mListView.getEmptyView() == null) {
                    emptyLayout.setEmptyState(R.drawable.icon_bill_nothing, R.string.hint_no_message, null);
                    mListView.setEmptyView(emptyLayout);
                }
            }
        });
    }

    /**
     * Sends the read status for one message id. The response does not change the UI, because
     * onItemClick has already marked the item read locally.
     */
    private void markMessageRead(String id) {
        RetrofitManager.getService().setNewsStatus("2", id).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onData(BaseEntity t) {
                if (t.getCode() == 200) {
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * The item is read through parent.getAdapter() at the clicked position. It is marked read and
     * redrawn before the server call, so the change shows at once whatever the response.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MsgEntity.MsgItem) parent.getAdapter().getItem(position)).markRead();
        msgAdapter.notifyDataSetChanged();
        markMessageRead(((MsgEntity.MsgItem) parent.getAdapter().getItem(position))._id);
        UrlRouter.openUrlFromFragment(this, ((MsgEntity.MsgItem) parent.getAdapter().getItem(position)).jump);
    }
}
