/*
 * Settings page with two buttons, one for the login password and one for the trade password. Each
 * button's label switches between "set" and "modify" according to flags in PreferenceStore. With
 * no login password recorded, the login button opens RegisterFrag; otherwise it opens
 * ModifyPWDFrag. The trade button always opens SendSMSCodeFrag. After any result from a launched
 * page, the labels are refreshed from the flags and the host activity's result is set to 1002.
 */
package com.dorsatro.android.app.ui.fragment.modify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.login.RegisterFrag;
import com.dorsatro.android.app.util.PreferenceStore;

/**
 * 修改个人信息
 */

public class ModifyInfoFrag extends BaseFrag {

    @BindView(R.id.modify_trade_pwd_btn)
    TextView modifyTradePwdBtn;
    @BindView(R.id.modify_pwd_btn)
    TextView modifyPwdBtn;

    @OnClick({R.id.modify_trade_pwd_btn, R.id.modify_pwd_btn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.modify_pwd_btn:
                // The flag is read at click time, so a password set on a page that has just closed
                // is already reflected here.
                if (!PreferenceStore.getBoolean("is_setloginpwd")) {
                    Bundle args = new Bundle();
                    args.putString("className", RegisterFrag.class.getName());
                    args.putBoolean("arg0", true);
                    args.putBoolean("isBackToLogin", true);
                    SubPageAct.startFromFragment(this, args);
                } else {
                    SubPageAct.startByClassName(this, ModifyPWDFrag.class.getName());
                }
                break;
            case R.id.modify_trade_pwd_btn:
                SubPageAct.startByClassName(this, SendSMSCodeFrag.class.getName());
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_modify_info);
        updateButtonLabels();
    }

    /**
     * The bound fields are null before binding and after unbind, so the labels are only touched
     * while isViewReady is true.
     */
    private void updateButtonLabels(){
        if(isViewReady){
            modifyPwdBtn.setText(PreferenceStore.getBoolean("is_setloginpwd") ? R.string.modify_pwd : R.string.set_pwd);
            // is_setpaypwd is the flag that ModifyTradePWDFrag sets after a successful change.
            modifyTradePwdBtn.setText(PreferenceStore.getBoolean("is_setpaypwd") ? R.string.modify_trade_pwd : R.string.set_trade_pwd);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        updateButtonLabels();
        // This runs for every result code, so the caller of this activity receives 1002 even when
        // nothing was changed.
        getActivity().setResult(1002);
    }
}
