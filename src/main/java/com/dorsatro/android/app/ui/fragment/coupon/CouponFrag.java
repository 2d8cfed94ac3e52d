/*
 * Shows the user's coupons in a refreshable list or, in select mode, the coupons usable for one
 * order so that one can be picked. onCreate reads the mode and order details from the arguments,
 * and initView builds the adapter and header once. onPostActivityCreated sets the title and calls
 * lazyLoad, which runs onSetup only while the list is empty; the load-more listener also calls
 * onSetup. The reply callback attaches the header and adapter on the first success, replaces or
 * extends the items depending on lastCursor, and stores the next cursor and the intro text shown
 * from the header link.
 */
package com.dorsatro.android.app.ui.fragment.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.CouponEntity;
import com.dorsatro.android.app.ui.adapter.CouponListAdapter;
import com.dorsatro.android.app.ui.dialog.CouponDialog;
import com.dorsatro.android.app.ui.fragment.LazyLoadFrag;
import com.dorsatro.android.app.ui.widgets.CustomEmptyView;
import com.dorsatro.android.app.ui.widgets.RefreshLayout;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CouponFrag extends LazyLoadFrag {

    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.emptyLayout)
    CustomEmptyView emptyLayout;
    /**
     * Text shown in CouponDialog when the header link is tapped; it stays null until a successful
     * reply sets it, and the tap does nothing while it is empty.
     */
    private String introText;
    private String selectedCouponId;
    private CouponListAdapter adapter;
    private View headerView;
    /**
     * Set from the select argument; it switches the title, page name, request and adapter display
     * type.
     */
    private boolean selectMode;
    private String itemType;
    private String amount;
    private String cycle;
    private String installment;
    private String billItem;
    private String interestRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so they must be set before onCreate; missing
        // order details default to itemType "1" and amount "0".
        Bundle args = getArguments();
        selectMode = args.getBoolean("select");
        selectedCouponId = args.getString("checkedPos");
        itemType = getArguments().getString("arg0", "1");
        amount = getArguments().getString("amount", "0");
        cycle = getArguments().getString("cycle", "");
        installment = getArguments().getString("fenqi", "");
        billItem = getArguments().getString("bill_item", "");
        interestRate = getArguments().getString("interest_rate", "");
        selectedCouponId = getArguments().getString("checkedPos", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty_refresh_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwipeRefreshLayout.setChildView(mListView);
        // Load-more stays off until a reply's has_more turns it on.
        mSwipeRefreshLayout.setLoadMore(false);
        mSwipeRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                onSetup();
            }
        });
        // The adapter and header are built once, so if initView runs again for a new view, the
        // existing adapter and its items are kept.
        if (adapter == null) {
            adapter = new CouponListAdapter(getActivity());
            if (selectMode) {
                adapter.setShowType(CouponListAdapter.ShowType.SELECT);
                adapter.setSelectedCouponId(selectedCouponId);
                // Single choice mode lets the list show one checked row, and the adapter is given
                // the preselected id from the checkedPos argument.
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            // Inflated without a parent; it joins the list only after the first successful reply.
            headerView = layoutInflater.inflate(R.layout.header_coupon, null);
            headerView.findViewById(R.id.introTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNotEmptyObject(introText)) {
                        new CouponDialog(getActivity(), introText).show();
                    }
                }
            });
        }
    }

    @Override
    protected void lazyLoad() {
        // A load starts only while the list is empty, so coming back to a filled page does not
        // fetch again. The spinner and the request wait until the layout has been attached, so a
        // quick reply cannot arrive before the spinner starts and leave it spinning.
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
	protected void onPostActivityCreated() {
		// lazyLoad skips the request when items are already present, so returning here does not
		// reload.
		if(selectMode){
			setTitleRes(R.string.title_select_coupon);
		}else{
			setTitleRes(R.string.title_coupon);
		}
		lazyLoad();
	}

    @Override
    public String getPageName() {
        return selectMode ? "选择优惠券":"我的优惠券";
    }

    /**
     * In select mode the order details go to getCouponsForOrder with no paging; otherwise
     * getCoupons pages with the inherited lastCursor and pageSize.
     */
    @Override
    protected void onSetup() {
        (selectMode ? RetrofitManager.getService().getCouponsForOrder(itemType, amount, cycle, installment, billItem, interestRate)
                        : RetrofitManager.getService().getCoupons(lastCursor, pageSize))
                .enqueue(new ApiCallback<CouponEntity>(this) {
            @Override
            public void onData(final CouponEntity entity) {
                // Any code other than 200 only shows the server message and leaves the list
                // unchanged.
                if (entity.getCode() == 200) {
                    // The header is added before the adapter is set, the order older ListView
                    // versions require, and each step runs once.
                    if (mListView.getHeaderViewsCount() == 0)
                        mListView.addHeaderView(headerView);
                    if (mListView.getAdapter() == null) {
                        mListView.setAdapter(adapter);
                    }
                    // An empty cursor means a first page or a refresh, so old items are dropped
                    // before new ones are added; with a cursor, items are appended.
                    if (AppUtils.isEmpty(lastCursor)) {
                        adapter.clearItems(false);
                    }

                    // list takes priority when both fields are set, and nothing is added when both
                    // are null.
                    if (entity.getData().list != null) {
                        adapter.addItems(entity.getData().list);
                    } else if (entity.getData().enable != null) {
                        adapter.addItems(entity.getData().enable);
                    }
                    mSwipeRefreshLayout.setLoadMore(entity.getData().has_more);
                    // begin_id becomes the cursor for the next load-more request.
                    lastCursor = entity.getData().begin_id;
                    introText = entity.getData().desc;
                } else {
                    Toaster.show(getActivity(), entity.getMessage());
                }

            }

            @Override
            public void onStart() {
                super.onStart();

                // Only while isViewReady holds are the indicators stopped and the empty view
                // installed.
                if (isViewReady) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoading(false);
                    }
                    showEmptyView();
                }
            }
        });
    }

    private void showEmptyView() {
        // The empty view is installed once, and ListView then shows it by itself whenever the
        // adapter holds no items.
        if (mListView != null && mListView.getEmptyView() == null && emptyLayout != null) {
            emptyLayout.setEmptyState(R.drawable.coupon_remind_icon,
                    R.string.hint_no_coupons, null);
            mListView.setEmptyView(emptyLayout);
        }
    }

    @Override
    public void onResume() {
        // The page tracker is told about the resume before the base onResume runs, using the join
        // point built in the static block.
        PageTracker.aspectOf().onFragmentResume(Factory.makeJP(onResumeJoinPoint, this, this));
        super.onResume();
    }

    private static JoinPoint.StaticPart onResumeJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Builds the join point description once, when the class loads, for the onResume tracking
     * call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CouponFrag.java", CouponFrag.class);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.coupon.CouponFrag", "", "", "", "void"), 194);
    }
}
