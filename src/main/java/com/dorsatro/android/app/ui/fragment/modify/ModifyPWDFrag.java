/*
 * Login-password change screen: passwordEdt0 takes the current password and passwordEdt1 the new
 * one. A shared TextWatcher enables submit only while both fields contain text. Submit checks that
 * each trimmed password has at least 8 characters and then calls changePassword on the
 * RetrofitManager service. A code 200 reply sets is_setloginpwd and closes the page. The
 * forgot-password link opens RegisterFrag, and any result from a launched page finishes this one.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.login.RegisterFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

/**
 * 修改登录密码
 */

public class ModifyPWDFrag extends BaseFrag {

    /**
     * One watcher serves both fields and re-checks both on every edit, so emptying either field
     * disables submit; for example "a" and "" leave it disabled.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check uses untrimmed text, so a field holding only spaces enables the button but
            // then fails the length check in validateAndSubmit.
            submitBtn.setEnabled(AppUtils.isNotEmptyObject(passwordEdt0.getText().toString()) && AppUtils.isNotEmptyObject(passwordEdt1.getText().toString()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @BindView(R.id.labelTv)
    TextView labelTv;

    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.passwordEdt0)
    EditText passwordEdt0;
    @BindView(R.id.passwordEdt1)
    EditText passwordEdt1;
    @BindView(R.id.oldLayout)
    LinearLayout oldLayout;

    @OnClick({R.id.submitBtn, R.id.forgetPwdBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                // Validation runs on the click itself; the enabled state only guards against empty
                // fields.
                this.validateAndSubmit();
                break;
            case R.id.forgetPwdBtn:
                Bundle args = new Bundle();
                args.putString("className", RegisterFrag.class.getName());
                args.putBoolean("arg0", true);
                args.putBoolean("isBackToLogin", true);
                SubPageAct.startFromFragment(this, args);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_modify_pwd);
        labelTv.setText(R.string.label_reset_pwd);
        // Both listeners are attached after binding; until the first edit, the button keeps
        // whatever enabled state the layout gives it.
        passwordEdt0.addTextChangedListener(passwordWatcher);
        passwordEdt1.addTextChangedListener(passwordWatcher);
        oldLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the request is sent. The old password is checked first. Worked
     * example: "  abcdefg " trims to 7 characters, so the hint is shown and the keyboard opens on
     * that field.
     */
    private boolean validateAndSubmit() {
        String oldPassword = passwordEdt0.getText().toString().trim();
        String newPassword = passwordEdt1.getText().toString().trim();
        if (oldPassword.length() < 8) {
            Toaster.show(getActivity(), R.string.hint_enter_password);
            AppUtils.showKeyboard(passwordEdt0);
        }else if (newPassword.length() < 8) {
            Toaster.show(getActivity(), R.string.hint_enter_password);
            AppUtils.showKeyboard(passwordEdt1);
        } else {
            AppUtils.hideKeyboard(getActivity());
            this.changePassword(oldPassword, newPassword);
            return true;
        }
        return false;
    }

    private void changePassword(String oldPassword, String newPassword){
        // Shown before the request is queued and hidden in the callback's onStart.
        showLoading();
        RetrofitManager.getService().changePassword(oldPassword, newPassword).enqueue(new ApiCallback<BaseEntity>(){
            @Override
            public void onData(BaseEntity data) {
                // Any other code shows the server's message and keeps the page open so the user
                // can try again.
                if(data.getCode() == 200){
                    // The flag tells ModifyInfoFrag to show the "modify" label when the user
                    // returns to it.
                    PreferenceStore.putBoolean("is_setloginpwd", true);
                    Toaster.show(getActivity(), data.getMessage());
                    getActivity().finish();
                }else {
                    Toaster.show(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // onStart runs when the answer arrives, so loading is hidden then.
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, including a cancel, closes this page; for example, returning from the
        // forgot-password flow ends here.
        getActivity().finish();
    }
}
