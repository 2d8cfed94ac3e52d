/*
 * Shows a coupon intro text with a close button in a dialog sized from the screen; the constructor
 * builds it and show() displays it.
 */
package com.dorsatro.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorsatro.android.app.R;

/***
 *  优惠券说明
 *
 */
public class CouponDialog {
    private Dialog dialog;

    public CouponDialog(Context context,String intro) {
        initView(context,intro);
    }

    private void initView(Context context,String intro) {
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_coupon);

        dialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView)dialog.findViewById(R.id.introTv)).setText(intro + "");

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is five sixths of the screen, and the height is capped at 1.6 times that width
        // only when the screen is taller. On a 1080 by 1920 screen the width is 900 and the cap is
        // 1440, so the height becomes 1440; on a shorter screen the height is left unchanged.
        layoutParams.width = metrics.widthPixels * 5 / 6;
        int maxHeight = (int) (layoutParams.width * 1.6);
        if (metrics.heightPixels > maxHeight) {
            layoutParams.height = maxHeight;
        }
        window.setAttributes(layoutParams);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
