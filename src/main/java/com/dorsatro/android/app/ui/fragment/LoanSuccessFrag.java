/*
 * Shows a success screen. initView marks the three tab fragments for refresh, sets an activity
 * result, and shows either a passed amount or a highlighted default message. The submit button
 * opens the bill screen and finishes the hosting activity.
 */
package com.dorsatro.android.app.ui.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.util.AppUtils;

public class LoanSuccessFrag extends BaseFrag {

    @BindView(R.id.labelTv)
    TextView labelTv;
    @BindView(R.id.subTv)
    TextView subTv;
    @BindView(R.id.submitBtn)
    TextView submitBtn;

    private boolean hasLoanAmount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_success;
    }

    @OnClick({R.id.submitBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                if (hasLoanAmount) {

                }
                MyBillAct.startFromFragment(this);
                getActivity().finish();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_prompt);
        // These static flags on the tab fragment classes are raised on every entry, whether or not
        // an amount was passed.
        TabHomepageFrag.needsRefresh = true;
        TabMineFrag.needRefresh = true;
        TabMallFrag.needsReload = true;
        getActivity().setResult(1002);
        Double amount = null;
        // getDouble returns 0.0 when "arg0" is absent, so a missing amount takes the else branch;
        // amount stays null only when there are no arguments.
        if (getArguments() != null)
            amount = getArguments().getDouble("arg0");
        if (amount != null && amount > 0) {
            // A positive amount, e.g. 1234.5, is shown through formatMoney with a suffix, in green
            // at 27sp.
            hasLoanAmount = true;
            labelTv.setText("账单分期成功!");
            subTv.setText(AppUtils.formatMoney(amount) + "元");
            subTv.setTextColor(getResources().getColor(R.color.green));
            subTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
        } else {
            subTv.setText(AppUtils.highlight(getString(R.string.label_loan_success), 0xFFFF7B42, 0xFFA3A3A3));
        }
    }

    // Declared here so that an AspectJ advice is woven into it at compile time.
    @Override
    public void onResume() {
        super.onResume();
    }
}
