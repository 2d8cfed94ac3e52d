/*
 * Shows a prompt screen. initView sets the title and an activity result, and fills the description
 * when a minimum amount is passed. The refund button opens the bill screen and closes the hosting
 * activity, while the other button opens a URL stored in preferences.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

public class LoanNoLimitFrag extends BaseFrag {

    @BindView(R.id.descTv)
    TextView descTv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_no_limit;
    }

    @OnClick({R.id.refundBtn, R.id.improveCreditBtn})
    public void onBtnClick(View view) {
        // Both bound buttons share this handler, and the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.refundBtn:
                MyBillAct.startFromFragment(this);
                getActivity().finish();
                break;
            case R.id.improveCreditBtn:
                UrlRouter.openUrlFromFragment(this, PreferenceStore.getString("url_improve_limit"));
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_prompt);
        getActivity().setResult(1002);
        // A missing "arg0" yields -1, so the layout's own text stays; an amount of 0 or more, e.g.
        // 500, is formatted into the label as the string "500".
        int minAmount = getArguments().getInt("arg0", -1);
        if (minAmount > -1)
            descTv.setText(AppUtils.formatString(R.string.label_no_limit_sub1, minAmount + ""));
    }

    // Declared here so that an AspectJ advice is woven into it at compile time.
    @Override
    public void onResume() {
        super.onResume();
    }

}
