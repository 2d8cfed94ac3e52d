/*
 * Trade-password entry screen. The SMS code is read from argument arg0, and a NumberCodeView
 * collects the password in two rounds: the first entry is stored and the label asks for it again,
 * then the second entry is compared against it. A match sends changePayPassword with the SMS code;
 * a code 200 reply sets is_setpaypwd and finishes the page. A mismatch shows the discord hint, and
 * a further mismatch while that hint is showing restarts from the first round.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.ui.widgets.numbercodeview.NumberCodeView;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

/**
 * 修改交易密码
 */

public class ModifyTradePWDFrag extends BaseFrag {

    @BindView(R.id.labelTv)
    TextView labelTv;
    @BindView(R.id.numberCodeView)
    NumberCodeView numberCodeView;

    private String smsCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(null != args){
            // smsCode is empty when arg0 is missing, and stays null when the fragment has no
            // arguments.
            smsCode = args.getString("arg0", "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_trade_pwd;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleRes(R.string.title_find_trade_pwd);

        numberCodeView.setNumberCodeCallback(new NumberCodeView.CodeCallback() {
            // The round state lives in the callback object, so it persists between completed
            // entries for as long as this callback is set.
            boolean confirming;
            private String firstCode;
            @Override
            public void onInputComplete(String result) {
                if(confirming){
                    // An empty firstCode makes any second entry acceptable. Example: first entry
                    // 123456, second 123456 submits; second 654321 shows the mismatch hint
                    // instead.
                    if(!AppUtils.isNotEmptyObject(firstCode)|| result.equals(firstCode)){
                        submitTradePassword(result, smsCode);
                    }else{
                        // The hint is already showing from an earlier mismatch, so this second
                        // consecutive mismatch resets to the first round instead of showing the
                        // error again.
                        if(numberCodeView.getResultText().equals(getString(R.string.hint_pay_code_discord))){
                            firstCode =  "";
                            numberCodeView.clearCode();
                            labelTv.setText(R.string.hint_set_pay_code);
                            confirming = false;
                        }else {
                            numberCodeView.setResultText(R.string.hint_pay_code_discord);
                            numberCodeView.showError();
                        }
                    }
                }else {
                    firstCode = result;
                    numberCodeView.clearCode();
                    labelTv.setText(R.string.hint_enter_pay_code_again);
                    confirming = true;
                }
            }
        });
    }

    private void submitTradePassword(String password, String verifyCode) {
        // The digits are cleared before the request goes out, so a failed reply leaves an empty
        // entry.
        numberCodeView.clearCode();

        showLoading();
        RetrofitManager.getService().changePayPassword(password, verifyCode).enqueue(new ApiCallback<BaseEntity>(this){
            @Override
            public void onData(BaseEntity data) {
                if(data.getCode() == 200){
                    PreferenceStore.putBoolean("is_setpaypwd", true);
                    // Falls back to a fixed text when the server message is empty.
                    Toaster.show(getActivity(), AppUtils.isEmpty(data.getMessage())?"修改成功！":data.getMessage());
                    getActivity().finish();
                }else {
                    Toaster.show(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // Loading is hidden in onStart, the same way ModifyPWDFrag handles its callback.
                hideLoading();
            }
        });
    }

}
