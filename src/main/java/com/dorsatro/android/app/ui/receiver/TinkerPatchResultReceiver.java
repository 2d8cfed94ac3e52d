package com.dorsatro.android.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.lorrora.android.tinkerhelper.patch.PatchManager;

/**
 * Starts the main activity when the broadcast action equals the patch-result action that
 * PatchManager reports for this context.
 */
public class TinkerPatchResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), PatchManager.getPatchSuccessAction(context))) {
            try {
                DorsaTroAct.start(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
