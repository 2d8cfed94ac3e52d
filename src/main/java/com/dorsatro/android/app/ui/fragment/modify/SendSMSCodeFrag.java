/*
 * Verifies an SMS code for the stored mobile number and then moves on to changing the trade
 * password. initView shows the number masked, keeps the submit button enabled only while the code
 * has six characters, and asks for a code when a number is stored. A submit click sends the
 * unmasked number and the typed code to checkSmsCode. A 200 reply opens ModifyTradePWDFrag with
 * the code and finishes this activity; any other reply shows the server message.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.login.BaseSendCodeFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.app.util.PreferenceStore;

public class SendSMSCodeFrag extends BaseSendCodeFrag {
    @BindView(R.id.submitBtn)
    TextView submitBtn;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited scene field is overwritten with 2 after the parent's onCreate has run.
        scene = 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_code;
    }

    @OnClick(R.id.submitBtn) public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                verifyCode(pendingPhone, getCodeEdit().getText().toString());
                break;
        }
    }

    @Override protected void initView() {
        super.initView();
        setTitleRes(R.string.title_find_trade_pwd);

        // pendingPhone keeps the unmasked number, which is used to request and verify the code;
        // only the edit text shows the masked form.
        pendingPhone = PreferenceStore.getString("mobile");
        getPhoneEdit().setText(PhoneMasker.mask(pendingPhone));

        getCodeEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of six enables submit, e.g. 5 or 7 characters leave it
                // disabled.
                submitBtn.setEnabled(s.length() == 6);
            }
        });
        // With no stored number no code is requested, and the screen only shows the empty field.
        if(AppUtils.isNotEmptyObject(pendingPhone)){
            requestCode(pendingPhone);
        }
    }

    private void verifyCode(String phone, final String code) {
        // The loading indicator shown here is hidden in the callback's onStart override, not in
        // onData.
        showLoading();
        RetrofitManager.getService().checkSmsCode(phone, code)
                .enqueue(new ApiCallback<BaseEntity>() {
                    @Override
                    public void onData(BaseEntity entity) {
                        // Only code 200 counts as a valid SMS code; for any other code the server
                        // message is shown and the user stays on this screen.
                        if (entity.getCode() == 200){
                            openModifyTradePwd(code);
                        } else {
                            Toaster.show(getActivity(), entity.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        hideLoading();
                    }
                });
    }

    private void openModifyTradePwd(String code){
        Bundle bundle = new Bundle();
        // className tells SubPageAct which fragment to host, and arg0 carries the verified code to
        // it; finishing this activity afterwards takes this screen out of the back stack.
        bundle.putString("className", ModifyTradePWDFrag.class.getName());
        bundle.putString("arg0", code);
        SubPageAct.startFromFragment(this, bundle);
        getActivity().finish();
    }
}
