/*
 * Wraps a plain Dialog that shows an intro text with a close button; the constructor builds it and
 * show() displays it.
 */
package com.dorsatro.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorsatro.android.app.R;

/***
 *  额度说明
 *
 */
public class AmountDialog {
    private Dialog dialog;

    public AmountDialog(Context context,String intro) {
        initView(context,intro);
    }

    /**
     * Concatenating "" onto intro below turns a null intro into the text "null" instead of passing
     * null to setText.
     */
    private void initView(Context context,String intro) {
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_amount);

        dialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView)dialog.findViewById(R.id.introTv)).setText(intro + "");

        // The width is five sixths of the display width, e.g. a 1080-pixel display gives 900.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels * 5 / 6;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
