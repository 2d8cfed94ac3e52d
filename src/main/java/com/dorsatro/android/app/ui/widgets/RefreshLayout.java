package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * SwipeRefreshLayout with load-more: when the child list is scrolled to its last item, load-more
 * is on and nothing is loading or refreshing, it marks itself loading and calls onLoad(). The
 * caller ends it with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean loadMore;
    private boolean loading;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(ListView listView) {
        this.listView = listView;
        // Replaces any scroll listener already set on the list.
        listView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Off by default, so onLoad never fires until this is enabled.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The list may sit inside another view (e.g. with its empty view), so pull-to-refresh asks the
     * list itself whether it can still scroll up.
     */
    @Override
    public boolean canChildScrollUp() {
        if (listView != null) {
            // -1 asks whether the list can still scroll toward its top.
            return ViewCompat.canScrollVertically(listView, -1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last item is visible. Example: first 15 plus visible 5 reaches total 20.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && loadMore && !loading && !isRefreshing() && onLoadListener != null) {
            // Set before onLoad so further scroll events start no second load. It stays true until
            // setLoading(false).
            loading = true;
            onLoadListener.onLoad();
        }
    }
}
