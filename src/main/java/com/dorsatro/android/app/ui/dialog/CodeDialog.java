/*
 * Asks for an SMS code for one phone number and logs in with it through a LoginPresenter. show()
 * displays the dialog and at once requests a code, marking the send button busy. The send button
 * asks again, OK checks the typed code and passes it to the presenter, and cancel closes the
 * dialog. The presenter, phone and context given to the constructor are shared by every click.
 */
package com.dorsatro.android.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;

/***
 * 验证码输入框
 *
 */
public class CodeDialog {
    /**
     * Returned by getSendCodeBtn, so code outside this class can reset its label and enabled state
     * after a send.
     */
    TextView sendCodeBtn;
    EditText codeEdit;
    com.dorsatro.android.app.presenter.LoginPresenter codeService;
    private Dialog dialog;
    /**
     * Must be an Activity, because verifyCode casts it to hide the keyboard.
     */
    Context context;
    String phone;

    /**
     * One listener serves all three buttons and picks the action from the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sendCodeBtn: // 重新获取验证码
                    sendCode(phone);
                    break;
                case R.id.btn_ok: // 确定
                    verifyCode();
                    break;
                case R.id.btn_cancel: // 取消
                    dismiss();
                    break;
            }
        }
    };

    public CodeDialog(Context context,com.dorsatro.android.app.presenter.LoginPresenter codeService,String phone) {
        initView(context,codeService,phone);
    }

    private void initView(Context context,com.dorsatro.android.app.presenter.LoginPresenter codeService,String phone) {
        this.context = context;
        this.codeService = codeService;
        this.phone = phone;
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_enter_code);

        dialog.findViewById(R.id.sendCodeBtn).setOnClickListener(clickListener);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        sendCodeBtn = (TextView) dialog.findViewById(R.id.sendCodeBtn);
        codeEdit = (EditText) dialog.findViewById(R.id.codeEdt);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is five sixths of the display width, e.g. a 1080-pixel display gives 900, and
        // the dialog is centered.
        layoutParams.width = metrics.widthPixels * 5 / 6;
        window.setAttributes(layoutParams);

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // The code is requested right after showing, so every call to show() sends one SMS
            // request.
            sendCode(phone);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void sendCode(String phone) {
        // The button stays disabled until something else enables it again, so repeat taps while a
        // send is in progress do nothing.
        if (sendCodeBtn != null) {
            sendCodeBtn.setText("发送中…");
            sendCodeBtn.setEnabled(false);
        }
        codeService.sendSmsCode(phone, 3);
    }

    private boolean verifyCode() {
        boolean isSubmit = false;
        // The input is trimmed, so input of only spaces counts as empty; that case shows a hint
        // toast and reopens the keyboard for another try.
        String code = codeEdit.getText().toString().trim();
        if (AppUtils.isEmpty(code)) {
            Toaster.show(dialog.getContext(), R.string.hint_enter_code);
            AppUtils.showKeyboard(codeEdit);
        } else {
            AppUtils.hideKeyboard((Activity) context);
            // The method returns true only when a non-empty code has been handed to the presenter.
            codeService.login(phone, "code", "", code);
            isSubmit = true;
        }

        return isSubmit;
    }

    public TextView getSendCodeBtn() {
        return sendCodeBtn;
    }
}
