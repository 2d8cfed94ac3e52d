/*
 * Warns about a repeated loan request and lists the interest, overdue fine and total amount from
 * the charge data. Cancel only closes the dialog. OK closes it and then calls the listener's
 * onConfirm, where the caller goes on with the flow. The listener's onCancel is never called from
 * here.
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
import com.dorsatro.android.app.api.model.LoanRepeatEntity;

/***
 *  借款重复提示
 *
 */
public class RefenqiDialog {
    private Dialog dialog;

    public RefenqiDialog(Context context,LoanRepeatEntity.Charge data,final ConfirmListener listener) {
        initView(context,data,listener);
    }

    /**
     * The listener is final so the OK click handler can read it.
     */
    private void initView(Context context,LoanRepeatEntity.Charge data,final ConfirmListener listener) {
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_refenqi);

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener is allowed; OK then only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        TextView interestText = (TextView)dialog.findViewById(R.id.text0);
        TextView feeText = (TextView)dialog.findViewById(R.id.text1);
        TextView amountText = (TextView)dialog.findViewById(R.id.text2);

        // Each value gets the yuan sign as a prefix; a null field would show as "null" through
        // string concatenation.
        interestText.setText("￥" + data.interest);
        feeText.setText("￥" + data.overdue_fine);
        amountText.setText("￥" + data.total_amount);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is five sixths of the display width, e.g. a 1080-pixel display gives 900.
        layoutParams.width = metrics.widthPixels * 5 / 6;
        window.setAttributes(layoutParams);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
