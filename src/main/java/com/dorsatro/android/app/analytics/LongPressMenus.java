/*
 * Long-press handler that shows a two-item dialog. The first item opens a dialog with the
 * UMENG_APPKEY meta-data and the channel; the second opens the Alipay binding page hosted in
 * SubPageAct.
 */
package com.dorsatro.android.app.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.ModifyALiPayFrag;
import com.lorrora.android.toolkit.file.MetaDataUtils;
import com.lorrora.android.toolkit.file.SystemInfo;

/**
 * 长按菜单监听
 */
public class LongPressMenus {

    /**
     * Attach with setOnLongClickListener; the dialog uses the pressed view's context.
     */
    public static class LongPressListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            showMenu(v.getContext());
            // Returning true consumes the long press, so no further long-click handling runs.
            return true;
        }

        private void showMenu(final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(new String[]{"", "绑定支付宝页面"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index into the items array: 0 shows the info dialog, 1 opens
                    // the binding page.
                    switch (which) {
                        case 0:
                            showAppInfo(context);
                            break;
                        case 1:
                            // SubPageAct receives the fragment class name under "className" and an
                            // integer arg0 of 5 for that fragment.
                            Bundle bundle = new Bundle();
                            bundle.putString("className", ModifyALiPayFrag.class.getName());
                            bundle.putInt("arg0", 5);
                            SubPageAct.startFromContext(context, bundle);
                            break;
                    }
                }
            });
            builder.show();
        }

        private void showAppInfo(final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final StringBuilder sb = new StringBuilder();

            // The message lists the UMENG_APPKEY meta-data value and the channel, which SystemInfo
            // reads with an empty default.
            sb.append("")
                    .append(MetaDataUtils.getMetaData(context, "UMENG_APPKEY"))
                    .append("\n 友盟channel:")
                    .append(SystemInfo.getChannel(context, ""));

            builder.setMessage(sb);
            builder.show();
        }
    }
}
