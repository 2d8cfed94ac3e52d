/*
 * Builds a titleless, white, rounded dialog entirely in code: a centred column holding an icon, a
 * message and a two-button row, sized to five sixths of the screen width. Each button closes the
 * dialog first and then calls the matching ConfirmListener method, so the listener runs after the
 * dialog is gone. Callers open it with showDialog.
 */
package com.dorsatro.android.app.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatro.android.app.ui.dialog.ConfirmListener;

/***
 * 确认对话框：图标、提示文字、取消/确定两个按钮，点击按钮后关闭并回调
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Activity activity, int iconRes, String message, String okText, String cancelText,
                         final ConfirmListener listener) {
        super(activity);
        // Must run before setContentView below, because a window feature requested after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, for example 48 px at density 3; it is reused for the content padding
        // and for the vertical padding of the message and both buttons.
        int pad = (int) (16 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // No bottom padding, so the button row sits flush with the dialog's lower edge.
        content.setPadding(pad, pad, pad, 0);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        content.addView(icon);

        TextView messageTv = new TextView(activity);
        messageTv.setText(message);
        messageTv.setTextColor(0xff333333);
        messageTv.setTextSize(16);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(0, pad, 0, pad);
        content.addView(messageTv);

        LinearLayout buttons = new LinearLayout(activity);
        TextView cancelBtn = createButton(activity, cancelText, 0xff999999, pad);
        TextView okBtn = createButton(activity, okText, 0xffff7f00, pad);
        // Zero width with weight 1 gives each button half of the row, whatever the length of its
        // text.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // listener is called without a null check, so it must not be null.
                listener.onCancel();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        setContentView(content);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        Window window = getWindow();
        // The rounded drawable replaces the default window background, so the 8 dp corners are
        // what shows.
        window.setBackgroundDrawable(background);
        // 宽度为屏幕的 5/6，与其它对话框一致
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a 1080 px wide screen gives a 900 px dialog; the height is left to the
        // window.
        layoutParams.width = metrics.widthPixels * 5 / 6;
        window.setAttributes(layoutParams);
    }

    private static TextView createButton(Activity activity, String text, int color, int pad) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad, 0, pad);
        return button;
    }

    public void showDialog() {
        show();
    }
}
