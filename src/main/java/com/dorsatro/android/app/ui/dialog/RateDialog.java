/*
 * Shows the repayment breakdown of a computed loan: the amount, the number of periods with its
 * unit, and one list row per bill through a RateAdapter. The dialog is sized from the screen. A
 * down arrow appears when the bill list has more rows than fit.
 */
package com.dorsatro.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.ComputeEntity;
import com.dorsatro.android.app.ui.adapter.RateAdapter;

import java.util.List;

/***
 *  还款计划费率说明
 *
 */
public class RateDialog {
    private Dialog dialog;

    public RateDialog(Context context,ComputeEntity.Data data) {
        initView(context,data);
    }

    private void initView(Context context,ComputeEntity.Data data) {
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_rate);

        dialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // data.bills must be non-null, because its size is read below to choose the height.
        List<ComputeEntity.Item> listData = data.bills;
        TextView leftTv = (TextView)dialog.findViewById(R.id.leftTv);
        TextView rightTv = (TextView)dialog.findViewById(R.id.rightTv);
        ImageView arrow_d = (ImageView)dialog.findViewById(R.id.arrow_d);

        leftTv.setText("￥" + data.amount);
        // A cycle of "1" gives the week unit; any other value, including null, gives month.
        rightTv.setText(data.fenqi + ("1".equals(data.cycle)?"周":"月"));

        ListView listView = (ListView) dialog.findViewById(R.id.list);
        RateAdapter rateAdapter = new RateAdapter(context);
        rateAdapter.setItems(listData);
        listView.setAdapter(rateAdapter);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels * 5 / 6;
        // With a width of 900 the cap is 990. It applies only when there are more than three
        // bills; otherwise the height is left as it was.
        int maxHeight = (int) (layoutParams.width * 1.1);
        if (listData.size() > 3) {
            layoutParams.height = maxHeight;
            // Checked once the shown list has been laid out, so it can report that it scrolls.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView.canScrollVertically(1)) {
                        arrow_d.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Applying the attributes after the height is chosen makes both the width and any capped
        // height take effect.
        window.setAttributes(layoutParams);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
