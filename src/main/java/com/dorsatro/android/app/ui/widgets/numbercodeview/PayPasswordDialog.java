/*
 * Builds a full-width, bottom-aligned, titleless dialog in code around a NumberCodeView, adding a
 * close mark and a forget-password link. show(...) sets up each use: it stores the forget
 * listener, sets the title and link visibility, passes the code callback to the NumberCodeView and
 * clears old digits and result text before showing. showError writes the message, turns it red and
 * clears the digits; clearInput empties both the digits and the message for a new round.
 */
package com.dorsatro.android.app.ui.widgets.numbercodeview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom dialog for the pay (trade) password: title with a close button, a NumberCodeView and an
 * optional "忘记密码？" link. It stays open after input; the caller dismisses it or shows an error.
 */
public class PayPasswordDialog extends Dialog {

    private TextView titleTv;
    private TextView forgetTv;
    private NumberCodeView numberCodeView;
    private NumberCodeView.ForgetPasswordListener forgetPasswordListener;

    public PayPasswordDialog(Activity activity) {
        super(activity);
        // Requested before setContentView, because a window feature cannot be added after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        FrameLayout titleBar = new FrameLayout(activity);
        titleTv = new TextView(activity);
        titleTv.setTextSize(17);
        titleTv.setTextColor(0xff333333);
        titleTv.setPadding(pad, pad, pad, pad);
        // Centring the title in a FrameLayout keeps it in the middle whatever the size of the
        // close mark on the right.
        titleBar.addView(titleTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeTv = new TextView(activity);
        closeTv.setText("×");
        closeTv.setTextSize(22);
        closeTv.setPadding(pad, pad / 2, pad, pad / 2);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; no callback tells the caller that entry was abandoned.
                dismiss();
            }
        });
        titleBar.addView(closeTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        content.addView(titleBar);

        forgetTv = new TextView(activity);
        forgetTv.setText("忘记密码？");
        forgetTv.setTextColor(0xffff7f00);
        forgetTv.setGravity(Gravity.RIGHT);
        forgetTv.setPadding(pad, 0, pad, pad / 2);
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is whatever show last received, and that may be null.
                if (forgetPasswordListener != null) {
                    forgetPasswordListener.onForgetPassword();
                }
            }
        });

        numberCodeView = new NumberCodeView(activity);
        // 忘记密码链接放在密码框与数字键盘之间
        numberCodeView.addView(forgetTv, 2);
        content.addView(numberCodeView);
        setContentView(content);

        Window window = getWindow();
        // The transparent background removes the default dialog frame, so with MATCH_PARENT width
        // the white content spans the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * @param showForget true when a pay password already exists: title asks for it and the forget
     *                   link shows; false: the entry sets a new password.
     */
    public void show(boolean showForget, NumberCodeView.CodeCallback codeCallback,
                     NumberCodeView.ForgetPasswordListener forgetPasswordListener) {
        this.forgetPasswordListener = forgetPasswordListener;
        titleTv.setText(showForget ? "请输入交易密码" : "请设置交易密码");
        forgetTv.setVisibility(showForget ? View.VISIBLE : View.GONE);
        numberCodeView.setNumberCodeCallback(codeCallback);
        // Clears digits and any message left from an earlier use of the same dialog.
        numberCodeView.clearCode();
        show();
    }

    public void clearInput() {
        numberCodeView.clearCode();
    }

    public void showError(String msg) {
        // Order matters: setResultText resets the colour to grey, so showError must follow it for
        // the message to stay red.
        numberCodeView.setResultText(msg);
        numberCodeView.showError();
    }
}
