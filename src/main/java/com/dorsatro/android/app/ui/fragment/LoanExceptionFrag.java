/*
 * Result page that LoanConfirmFrag opens for order reply code 212. initView fills the title,
 * label, description and button text from the serialized reply under arg0, keeping the layout
 * defaults for any empty field. The button finishes the activity. It sets result 1021 first only
 * when its text contains the string checked in onBtnClick; otherwise the 1002 set in initView
 * stands.
 */
package com.dorsatro.android.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.util.AppUtils;

public class LoanExceptionFrag extends BaseFrag {

    @BindView(R.id.labelTv)
    TextView labelTv;

    @BindView(R.id.descTv)
    TextView descTv;

    @BindView(R.id.goHomeBtn)
    TextView goHomeBtn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_exception;
    }

    @OnClick(R.id.goHomeBtn)
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.goHomeBtn:
                // The choice rests on the button label, which data.submit can replace, so a label
                // supplied by the server changes the result code.
                if (goHomeBtn.getText().toString().contains("首页")) {
                    getActivity().setResult(1021);
                }
                getActivity().finish();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_prompt);
        getActivity().setResult(1002);
        Bundle bundle = getArguments();
        if (bundle != null) {
            LoanConfigEntity.Data data = (LoanConfigEntity.Data) bundle.getSerializable("arg0");
            if (data != null) {
                if (AppUtils.isNotEmptyObject(data.title)) {
                    setTitleText(data.title);
                }
                if (AppUtils.isNotEmptyObject(data.subject)) {
                    labelTv.setText(data.subject);
                }
                if (AppUtils.isNotEmptyObject(data.desc)) {
                    descTv.setText(data.desc);
                }
                if (AppUtils.isNotEmptyObject(data.submit)) {
                    goHomeBtn.setText(data.submit);
                }
            }
        }
    }
}
