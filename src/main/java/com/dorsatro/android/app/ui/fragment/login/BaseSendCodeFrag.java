/*
 * Handles SMS verification by phone number: the send button requests a code, and the submit button
 * checks both inputs before handing them to onSubmit, which subclasses override. The scene
 * argument picks which analytics timer ends and is passed with the phone to
 * LoginPresenter.sendSmsCode. The send button is disabled while sending, and the presenter is
 * expected to call startCountdown or resetSendButton, with the countdown enabling the button again
 * after 60 seconds.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.presenter.LoginPresenter;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PhoneMasker;

public abstract class BaseSendCodeFrag extends BaseFrag {


    @BindView(R.id.phoneEdt)
    protected EditText phoneEdt;

    @BindView(R.id.codeEdt)
    protected EditText codeEdt;

    /**
     * When this holds a valid number, the send button uses it instead of the text typed in
     * phoneEdt.
     */
    public String pendingPhone;

    @BindView(R.id.sendCodeBtn)
    protected TextView sendCodeBtn;
    protected LoginPresenter smsPresenter;
    /**
     * Read from arg0 and left at 0 without arguments; the values 1, 2 and 3 end different
     * analytics timers in requestCode and onSendBtnClick.
     */
    protected int scene;

    public EditText getPhoneEdit() {
        return phoneEdt;
    }

    public EditText getCodeEdit() {
        return codeEdt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            scene = b.getInt("arg0");
        }
        smsPresenter = new LoginPresenter(this);
    }

    @OnClick({R.id.sendCodeBtn, R.id.submitBtn})
    public void onSendBtnClick(View view) {
        switch (view.getId()) {
            case R.id.sendCodeBtn:
                // pendingPhone is tried first; if it is empty or invalid, the trimmed phoneEdt
                // text is checked, and an invalid entry shows a hint and focuses the field instead
                // of sending.
                if (AppUtils.isNotEmptyObject(pendingPhone) && PhoneMasker.isValidPhone(pendingPhone)) {
                    requestCode(pendingPhone);
                } else {
                    String phone = phoneEdt.getText().toString().trim();
                    if (!PhoneMasker.isValidPhone(phone)) {
                        Toaster.show(getActivity(), R.string.hint_enter_phone);
                        AppUtils.showKeyboard(phoneEdt);
                    } else {
                        requestCode(phone);
                    }
                }
                break;
            case R.id.submitBtn:
                if (scene != 0 && 1 == scene) {
                    SensorsTracker.trackTimerEnd("click_register");
                }
                validateAndSubmit();
                break;
        }
    }

    protected void requestCode(String phone) {
        if (2 == scene) {
            SensorsTracker.trackTimerEnd("click_psw_reset_sms");
        } else if (1 == scene) {
            SensorsTracker.trackTimerEnd("click_register_sms");
        } else if (3 == scene) {
            SensorsTracker.trackTimerEnd("click_login_sms");
        }
        startSending(phone);
        // Focus moves to the code field right after the request is sent.
        AppUtils.showKeyboard(codeEdt);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private void startSending(String phone) {
        if (sendCodeBtn != null) {
            // The button stays disabled until LoginPresenter calls startCountdown or
            // resetSendButton with the answer.
            sendCodeBtn.setText("发送中…");
            sendCodeBtn.setEnabled(false);
        }
        smsPresenter.sendSmsCode(phone, scene);
    }

    public void startCountdown() {
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void resetSendButton() {
        if (sendCodeBtn != null) {
            sendCodeBtn.setEnabled(true);
            sendCodeBtn.setText("重新获取");
        }
    }

    /**
     * Stops at the first failing check, showing its hint and focusing that field; the code only
     * has to be non-empty after trimming.
     */
    private boolean validateAndSubmit() {
        String phone = phoneEdt.getText().toString().trim();
        String code = codeEdt.getText().toString().trim();
        if (!PhoneMasker.isValidPhone(phone)) {
            Toaster.show(getActivity(), R.string.hint_enter_phone);
            AppUtils.showKeyboard(phoneEdt);
            return false;
        }
        if (AppUtils.isEmpty(code)) {
            Toaster.show(getActivity(), R.string.hint_enter_code);
            AppUtils.showKeyboard(codeEdt);
            return false;
        }
        AppUtils.hideKeyboard(getActivity());
        onSubmit(phone, code);
        return true;
    }

    /**
     * Empty by default; subclasses receive the trimmed, checked phone and code here.
     */
    protected void onSubmit(String phone, String code) {

    }

    /**
     * Counts down 60 seconds with one tick per second; with 42500 ms left, integer division shows
     * the retry text followed by 42.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeBtn != null) {
                sendCodeBtn.setText("重新获取" + millisUntilFinished / 1000);
                sendCodeBtn.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // When time runs out, the button is enabled again with the retry label.
            if (sendCodeBtn != null) {
                resetSendButton();
            }
        }
    };
}
