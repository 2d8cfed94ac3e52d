/*
 * Fetches bill types through the Retrofit service and hands the result to whichever owner built
 * this presenter. The two constructors each set only one of fragment or billAct, and the callbacks
 * check which one is present. A code of 200 routes the entity to the owner; any other code shows
 * the server message as a toast. The activity shows its loading state when the request starts and
 * hides it in the callback's onStart.
 */
package com.dorsatro.android.app.presenter;

import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BillTypesEntity;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.order.RefundTypeListFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;

/**
 * 获取 billTypes，结果回调给 MyBillAct 或 RefundTypeListFrag 二者之一
 */
public class BillTypesPresenter {

    /**
     * Set only by the fragment constructor; it stays null when the presenter is built for
     * MyBillAct.
     */
    BaseFrag fragment;
    MyBillAct billAct;

    public BillTypesPresenter(BaseFrag fragment) {
        this.fragment = fragment;
    }

    public BillTypesPresenter(MyBillAct billAct) {
        this.billAct = billAct;
    }

    public void loadBillTypes() {
        if (billAct != null) {
            billAct.showLoading();
        }

        // fragment is passed even when it is null, which is the case when the presenter was built
        // for MyBillAct.
        RetrofitManager.getService().getBillCount().enqueue(new ApiCallback<BillTypesEntity>(fragment) {
            @Override
            public void onData(BillTypesEntity result) {
                if (result.getCode() == 200) {
                    // Only a RefundTypeListFrag gets the data. Any other BaseFrag gets nothing on
                    // success, though it still gets the error toast.
                    if (fragment instanceof RefundTypeListFrag) {
                        ((RefundTypeListFrag) fragment).showBillTypes(result);
                    } else if (billAct instanceof MyBillAct) {
                        billAct.onBillTypesLoaded(result);
                    }
                } else {
                    // The fragment is checked first. Only one owner is ever set, so at most one
                    // toast is shown.
                    if (fragment != null) {
                        Toaster.show(fragment.getActivity(), result.getMessage());
                    } else if (billAct != null) {
                        Toaster.show(billAct, result.getMessage());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Ends the loading state that loadBillTypes started for the activity. For
                // RefundTypeListFrag it signals onLoadFinished instead.
                if (fragment instanceof RefundTypeListFrag) {
                    ((RefundTypeListFrag) fragment).onLoadFinished();
                } else if (billAct instanceof MyBillAct) {
                    billAct.hideLoading();
                }
            }
        });

    }
}
