/*
 * Callbacks for a dialog's cancel and confirm choices.
 */
package com.dorsatro.android.app.ui.dialog;

/***
 *  点击确定按钮
 *
 */
public interface ConfirmListener {

    public void onCancel();

    public void onConfirm();
}
