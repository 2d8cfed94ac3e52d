/*
 * Password login screen: it validates the typed phone and password, then sends them with the
 * FMAgent.onEvent value as one encrypted JSON request. On a 200 reply it stores the phone, passes
 * the login data to AppContext and closes the host activity with result 1003. The three bound
 * controls all route through onBtnClick, which picks forgot-password, submit or password
 * visibility by view id. A 1003 result returning from the register page closes this screen the
 * same way.
 */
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

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.app.util.PreferenceStore;
import com.google.gson.Gson;
import com.lorrora.android.encrypt.CryptoUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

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
    @OnClick({R.id.forget_pwd, R.id.submit, R.id.show_pwd})
    public void onBtnClick(View v){
        Bundle bundle = null;
        switch (v.getId()){
            case R.id.forget_pwd:
                MobclickAgent.onEvent(getActivity(),"click_find");
                SensorsTracker.trackTimerEnd("click_login_forget");
                // The forgot-password flow reuses RegisterFrag inside SubPageAct, passing arg0 and
                // isBackToLogin as true.
                bundle = new Bundle();
                bundle.putString("className", RegisterFrag.class.getName());
                bundle.putBoolean("arg0", true);
                bundle.putBoolean("isBackToLogin", true);
                SubPageAct.startFromFragment(this, bundle);
                break;
            case R.id.submit:
                MobclickAgent.onEvent(getActivity(),"submit_login");
                SensorsTracker.trackTimerEnd("click_login");
                // Failed checks are reported inside validateAndLogin by a toast and keyboard
                // focus, so nothing more is done here.
                validateAndLogin();
                break;
            case R.id.show_pwd:
                // A CheckBox has already toggled its state when the click reaches the listener, so
                // checked means the password should now be shown as plain text.
                if (showPWD.isChecked()){
                    passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEdt.setSelection(passwordEdt.getText().length());
                break;

        }

    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_login);
        setBackIcon(R.drawable.icon_title_left_back);
        setRightButton("注册", new RegisterClickListener(this));
        // apiService has to be set before any login request is sent.
        apiService = RetrofitManager.getService();
    }

    /**
     * 返回键（SubPageAct 交给最上层 Fragment 处理）：记录关闭登录页，再按默认方式返回
     */
    @Override
    public boolean onBackPressedSupport() {
        SensorsTracker.trackTimerEnd("click_login_close");
        return super.onBackPressedSupport();
    }

    /**
     * Returns false without sending anything when a check fails, leaving the keyboard on the field
     * to correct; returns true once the login request is queued. Both values are trimmed first, so
     * "abc12" (five characters) fails the length check, and so does a five-character password
     * typed with a trailing space.
     */
    private boolean validateAndLogin() {
        String phone = phoneEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();

        if (!PhoneMasker.isValidPhone(phone)) {
            Toaster.show(getActivity(), R.string.hint_toast_not_phone);
            AppUtils.showKeyboard(phoneEdt);
            return false;
        }

        if (AppUtils.isEmpty(password) || password.length() < 6) {
            Toaster.show(getActivity(), R.string.hint_toast_pwd_error);
            AppUtils.showKeyboard(passwordEdt);
            return false;
        }

        AppUtils.hideKeyboard(getActivity());

        login(phone, password);
        return true;
    }

    /**
     * phone is handed to LoginCallback, so the number that was sent, not the current field text,
     * is what gets stored on success.
     */
    private void login(final String phone, String password) {
        showLoading();
        JSONObject params = new JSONObject();
        // If building the JSON fails, the error is only printed and the request still goes out
        // with whatever fields were added.
        try {
            params.put("mobile", phone);
            params.put("td_black_box", FMAgent.onEvent(getActivity()));
            params.put("type", "pwd");
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON text is encrypted by CryptoUtil before sending; LoginCallback.onData
        // decrypts the reply.
        apiService.loginV2(CryptoUtil.encrypt(getActivity(), params.toString())).enqueue(new LoginCallback(this, phone));
    }

    /** 密码登录的回调：成功则保存登录信息并以 1003 关闭页面，否则提示服务端消息 */
    static class LoginCallback extends ApiCallback<AesJsonEntity> {
        private final LoginFrag frag;
        private final String phone;

        LoginCallback(LoginFrag frag, String phone) {
            this.frag = frag;
            this.phone = phone;
        }

        @Override
        public void onStart() {
            // The loading view that login showed is hidden as soon as the callback reports its
            // start.
            super.onStart();
            frag.hideLoading();
        }

        @Override
        public void onData(AesJsonEntity result) {
            // The reply carries its encrypted payload in result.json; it is decrypted and parsed
            // by Gson into a LoginEntity before the code is checked.
            LoginEntity entity = new Gson().fromJson(CryptoUtil.decrypt(frag.getActivity(), result.json), LoginEntity.class);
            if (entity.getCode() == 200) {
                PreferenceStore.putString("mobile", phone);
                AppContext.getInstance().onLoginSuccess(entity.getData(), frag.getActivity());
                frag.finishWithResult();
            } else {
                Toaster.show(frag.getActivity(), entity.getMessage());
            }
        }
    }

    /** 标题栏右侧“注册”：打开注册页，注册成功返回 1003 时本页随之关闭 */
    static class RegisterClickListener implements View.OnClickListener {
        private final LoginFrag frag;

        RegisterClickListener(LoginFrag frag) {
            this.frag = frag;
        }

        @Override
        public void onClick(View v) {
            SensorsTracker.trackTimerEnd("click_login_reg");
            SubPageAct.startByClassName(frag, RegisterFrag.class.getName());
        }
    }

    /**
     * Shared exit for a successful login and for a 1003 result from the register page. It hides
     * the loading view, then sets 1003 on the host activity before finishing it. 1003 is one of
     * the codes MineFrag.onActivityResult reacts to by reloading user data.
     */
    final void finishWithResult() {
        hideLoading();
        getActivity().setResult(1003);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1003) {
            finishWithResult();
        }
    }
}
