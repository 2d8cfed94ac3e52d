package com.dorsatro.android.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.fraudmetrix.android.FMAgent;

import com.dorsatro.android.app.LFQApplication;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.EventTracker;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.widgets.ToastUtil;
import com.dorsatro.android.app.util.ScreenUtil;
import com.dorsatro.android.app.util.Validator;
import com.umeng.analytics.MobclickAgent;

/**
 * Login screen. A successful login returns result code 1003 to the hosting activity and closes it.
 */
public class LoginFrag extends BaseFrag {
    @BindView(R.id.phone)
    EditText phoneEdt;
    @BindView(R.id.password)
    EditText passwordEdt;
    @BindView(R.id.show_pwd)
    CheckBox showPWD;
    @BindView(R.id.forget_pwd)
    TextView forgetPwdBtn;
    @BindView(R.id.submit)
    TextView submitBtn;

    ApiService apiService;

    @Override
    public int getLayoutId() {
        return R.layout.frag_login;
    }
    /**
     * One handler serves all three views and branches on the clicked view's id.
     */
    @OnClick({R.id.forget_pwd, R.id.submit, R.id.show_pwd})
    public void onBtnClick(View v){
        Bundle bundle = null;
        switch (v.getId()){
            case R.id.forget_pwd:
                MobclickAgent.a(getActivity(),"click_find");
                EventTracker.trackEvent("click_login_forget");
                // Reuses the register page for password recovery. The "arg0" and "isBackToLogin"
                // flags are read by RegisterFrag.
                bundle = new Bundle();
                bundle.putString("className", RegisterFrag.class.getName());
                bundle.putBoolean("arg0", true);
                bundle.putBoolean("isBackToLogin", true);
                SubPageAct.launch(this, bundle);
                break;
            case R.id.submit:
                MobclickAgent.a(getActivity(),"submit_login");
                EventTracker.trackEvent("click_login");
                validateAndLogin();
                break;
            case R.id.show_pwd:
                // The checkbox has already toggled when this click arrives, so isChecked() gives
                // the new state.
                if (showPWD.isChecked()){
                    passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor to the start, so put it back at the end
                // of the text.
                passwordEdt.setSelection(passwordEdt.getText().length());
                break;

        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.title_login);
        setLeftIcon(R.drawable.icon_title_left_back);
        // The back listener is installed only when hosted by SubPageAct, since that cast is what
        // exposes setBackListener.
        if (getActivity() instanceof SubPageAct)
        ((SubPageAct)getActivity()).setBackListener(new LoginBackListener(this));
        setRightButton("注册", new RegisterClickListener(this));
        // Injection fills apiService. It has to run before any login request is sent.
        LFQApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Returns true only when validation passes and a request has been sent. The phone check runs
     * first, so a bad phone focuses the phone field even if the password is also bad.
     */
    private boolean validateAndLogin() {
        String phone = phoneEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();

        if (!Validator.isPhone(phone)) {
            ToastUtil.show(getActivity(), R.string.hint_toast_not_phone);
            ScreenUtil.requestFocus(phoneEdt);
            return false;
        }

        if (ScreenUtil.isEmpty(password) && password.length() < 6) {
            ToastUtil.show(getActivity(), R.string.hint_toast_pwd_error);
            ScreenUtil.requestFocus(passwordEdt);
            return false;
        }

        // Hide the keyboard before the loading indicator appears.
        ScreenUtil.hideKeyboard(getActivity());

        login(phone, password);
        return true;
    }

    private void login(final String phone, String password) {
        showLoading();
        // The phone is handed to the callback along with the fragment.
        apiService.login(phone, password, FMAgent.a(getActivity())).enqueue(new LoginCallback(this, phone));
    }

    /**
     * Result code 1003 tells callers such as MineFrag that a login happened.
     */
    final void finishWithResult() {
        hideLoading();
        getActivity().setResult(1003);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1003 from a launched page, such as the recovery flow, also finishes this screen, so
        // the result is passed on up the chain.
        if (resultCode == 1003) {
            finishWithResult();
        }
    }
}
