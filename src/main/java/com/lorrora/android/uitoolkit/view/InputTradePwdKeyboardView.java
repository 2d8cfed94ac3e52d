/*
 * Shows a white vertical panel inflated from a layout resource, with ten digit keys, a keyboard
 * icon, a cancel icon, a TradePwdView for the entered characters, a forgotten-password text and
 * two captions. Only the digit keys and the keyboard icon go through onClick, which forwards them
 * to the single OnKeyBoardClickListener. The cancel icon, the forgotten-password text and the
 * captions are handed out by getters, so the host wires them itself. This class never changes the
 * TradePwdView text, so the listener must update it for dots to appear.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;

public class InputTradePwdKeyboardView extends LinearLayout implements View.OnClickListener {

    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView key5;
    TextView key6;
    TextView key7;
    TextView key8;
    TextView key9;
    TextView key0;
    ImageView keyboardIcon;
    ImageView cancelTradeIcon;
    TradePwdView passwordInputView;
    TextView forgetTradePwdView;
    TextView tradeKeyboardText;
    TextView tradeKeyboardTopText;

    /**
     * The single callback target for the keys. Clicks that arrive before
     * setOnKeyBoardClickListener is called are dropped.
     */
    public interface OnKeyBoardClickListener {
        /**
         * 键盘图标点击
         */
        public void onKeyboardIconClick();

        /**
         * 0-9数字键点击
         */
        public void onDigitClick(TextView digitView);
    }

    /**
     * Views that get no listener here are exposed so the host can set their text or clicks; each
     * one is looked up once in initView.
     */
    public TextView getTradeKeyboardTopText() {
        return tradeKeyboardTopText;
    }

    public TextView getTradeKeyboardText() {
        return tradeKeyboardText;
    }

    public ImageView getIvKeyboard() {
        return keyboardIcon;
    }

    public ImageView getCancelTradeLayout() {
        return cancelTradeIcon;
    }

    public TradePwdView getPasswordInputView() {
        return passwordInputView;
    }

    public TextView getForgetTradePwd() {
        return forgetTradePwdView;
    }

    private OnKeyBoardClickListener keyBoardClickListener;

    public InputTradePwdKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputTradePwdKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this view itself, so the returned view is this layout and every lookup
     * searches its children. bindClickListeners must run after all the lookups, since it
     * dereferences each key field.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View view = View.inflate(context, R.layout.input_trade_pwd_keyboard_view, this);
        key0 = (TextView) view.findViewById(R.id.tv0);
        key1 = (TextView) view.findViewById(R.id.tv1);
        key2 = (TextView) view.findViewById(R.id.tv2);
        key3 = (TextView) view.findViewById(R.id.tv3);
        key4 = (TextView) view.findViewById(R.id.tv4);
        key5 = (TextView) view.findViewById(R.id.tv5);
        key6 = (TextView) view.findViewById(R.id.tv6);
        key7 = (TextView) view.findViewById(R.id.tv7);
        key8 = (TextView) view.findViewById(R.id.tv8);
        key9 = (TextView) view.findViewById(R.id.tv9);

        keyboardIcon = (ImageView) view.findViewById(R.id.ivKeyboard);
        cancelTradeIcon = (ImageView) view.findViewById(R.id.cancel_trade_layout);
        passwordInputView = (TradePwdView) view.findViewById(R.id.passwordInputView);
        forgetTradePwdView = (TextView) view.findViewById(R.id.forget_trade_pwd);
        tradeKeyboardText = (TextView) view.findViewById(R.id.trade_keyboard_text);
        tradeKeyboardTopText = (TextView) view.findViewById(R.id.trade_keyboard_top_text);

        bindClickListeners();
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener keyBoardClickListener) {
        this.keyBoardClickListener = keyBoardClickListener;
    }

    private void bindClickListeners() {
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Digit ids are matched one by one. The clicked view is passed on as the TextView it is,
        // so the listener can tell from that view which key was pressed.
        if (viewId == R.id.tv0
                || viewId == R.id.tv1
                || viewId == R.id.tv2
                || viewId == R.id.tv3
                || viewId == R.id.tv4
                || viewId == R.id.tv5
                || viewId == R.id.tv6
                || viewId == R.id.tv7
                || viewId == R.id.tv8
                || viewId == R.id.tv9
                ) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onDigitClick((TextView) view);
            }
        } else if (viewId == R.id.ivKeyboard) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyboardIconClick();
            }
        }
    }
}
