/*
 * Shows an indeterminate ProgressBar in a titleless dialog with a transparent window background,
 * so only the spinner appears; the private constructor leaves create as the only way to get one,
 * returned as a plain Dialog.
 */
package com.dorsatro.android.app.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal loading dialog: a spinner on a transparent window. Callers decide about touch-outside.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static Dialog create(Context context) {
        return new LoadingDialog(context);
    }
}
