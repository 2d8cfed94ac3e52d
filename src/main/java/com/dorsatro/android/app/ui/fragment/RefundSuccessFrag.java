/*
 * Shows the refund-success prompt and lets the user go on to the loan page or the bill page.
 * initView sets the activity result to 1002 and, when the "arg0" argument is non-empty, shows it
 * highlighted in the subtitle. Either button starts its screen, then replaces the result with -100
 * and finishes the host activity.
 */
package com.dorsatro.android.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.util.AppUtils;

public class RefundSuccessFrag extends BaseFrag {

    @BindView(R.id.subTv)
    TextView subTv;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_refund_success;
    }

    @OnClick({R.id.goMyBillBtn, R.id.loanBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // Each case sits in its own block, with break after the braces.
            case R.id.loanBtn: {
                SubPageAct.startByClassName(this, LoanFrag.class.getName());
            }
            break;
            case R.id.goMyBillBtn: {
                MyBillAct.startFromFragment(this);
            }
            break;
        }
        // This runs for both buttons after the next screen is started, so the caller sees -100
        // instead of the 1002 set in initView.
        getActivity().setResult(-100);
        getActivity().finish();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_prompt);
        getActivity().setResult(1002);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String arg0 = bundle.getString("arg0");
            // With no arguments or an empty arg0, subTv keeps whatever text the layout gives it.
            if (AppUtils.isNotEmptyObject(arg0)) {
                subTv.setText(AppUtils.highlightFormatted(getActivity(), R.string.format_refund_success, arg0, 0xffff7b42, 0xffa3a3a3));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
