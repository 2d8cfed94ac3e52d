/*
 * Builds a vertical stack in code, a result line, a TradePwdView and a 4x3 key grid, and keeps the
 * typed digits in a StringBuilder that is copied into the TradePwdView after each change. onClick
 * reads the label of the tapped key: "删除" removes the last digit, and any other label is appended
 * while fewer than six digits are held. Reaching six fires the callback once; further digit keys
 * are ignored until delete, clearCode or showError shortens the code. The result line stays grey
 * text until showError turns it red.
 */
package com.dorsatro.android.app.ui.widgets.numbercodeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.view.TradePwdView;

/**
 * 6-digit trade-password entry: a result/hint line, the dot boxes (TradePwdView) and its own
 * number pad ("0".."9" and "删除"). The sixth digit calls CodeCallback.onInputComplete.
 */
public class NumberCodeView extends LinearLayout implements View.OnClickListener {

    public interface CodeCallback {
        void onInputComplete(String code);
    }

    public interface ForgetPasswordListener {
        void onForgetPassword();
    }

    /**
     * Caps the StringBuilder, and is also the length that triggers the callback.
     */
    private static final int CODE_LENGTH = 6;
    /**
     * Serves both as the delete key's label and as the value onClick matches, so keys are told
     * apart only by their text.
     */
    private static final String DELETE = "删除";

    private TextView resultTv;
    private TradePwdView codeView;
    private StringBuilder code = new StringBuilder();
    private CodeCallback codeCallback;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(15);

        resultTv = new TextView(context);
        resultTv.setGravity(Gravity.CENTER);
        resultTv.setTextColor(0xff999999);
        resultTv.setPadding(0, pad / 2, 0, pad / 2);
        addView(resultTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        codeView = new TradePwdView(context);
        LayoutParams codeLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(48));
        codeLp.setMargins(pad, 0, pad, pad);
        addView(codeView, codeLp);

        // 数字键盘：1-9，空白、0、删除；灰色底色透出 1px 间隔作为分隔线
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout pad4x3 = new LinearLayout(context);
        pad4x3.setOrientation(VERTICAL);
        pad4x3.setBackgroundColor(0xffdddddd);
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                TextView key = new TextView(context);
                key.setText(keys[row * 3 + column]);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(20);
                key.setTextColor(0xff333333);
                // The blank cell takes the grid colour and gets no listener, so it looks empty and
                // ignores taps.
                key.setBackgroundColor(keys[row * 3 + column].length() == 0 ? 0xffdddddd : Color.WHITE);
                if (keys[row * 3 + column].length() > 0) {
                    key.setOnClickListener(this);
                }
                LayoutParams keyLp = new LayoutParams(0, dp(50), 1);
                // A 1 px top margin on every key, and a left margin on all but the first column,
                // let the grey background show through as lines.
                keyLp.setMargins(column == 0 ? 0 : 1, 1, 0, 0);
                rowLayout.addView(key, keyLp);
            }
            pad4x3.addView(rowLayout);
        }
        addView(pad4x3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The key's own label is the digit that gets appended.
        String key = ((TextView) v).getText().toString();
        if (DELETE.equals(key)) {
            if (code.length() > 0) {
                code.deleteCharAt(code.length() - 1);
                codeView.setText(code);
            }
        } else if (code.length() < CODE_LENGTH) {
            code.append(key);
            codeView.setText(code);
            // Fires only on the tap that completes the sixth digit; the code is not cleared
            // afterwards, so the caller decides what happens next.
            if (code.length() == CODE_LENGTH && codeCallback != null) {
                codeCallback.onInputComplete(code.toString());
            }
        }
    }

    public void setNumberCodeCallback(CodeCallback codeCallback) {
        this.codeCallback = codeCallback;
    }

    public String getResultText() {
        return resultTv.getText().toString();
    }

    public void setResultText(int resId) {
        setResultText(getResources().getString(resId));
    }

    /**
     * Package-private, so PayPasswordDialog in this package can set plain messages; it resets the
     * colour to grey, which undoes an earlier showError.
     */
    void setResultText(String text) {
        resultTv.setTextColor(0xff999999);
        resultTv.setText(text);
    }

    /**
     * Clears the digits and the result text.
     */
    public void clearCode() {
        clearDigits();
        resultTv.setText("");
    }

    /**
     * Shows the result text as an error and clears the digits for a new try; the text stays until
     * clearCode (ModifyTradePWDFrag reads it to spot a second mismatch).
     */
    public void showError() {
        resultTv.setTextColor(Color.RED);
        clearDigits();
    }

    private void clearDigits() {
        code.setLength(0);
        codeView.setText("");
    }
}
