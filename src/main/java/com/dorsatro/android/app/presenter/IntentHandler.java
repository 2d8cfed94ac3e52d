/*
 * A single-method contract for code that reacts to an Android Intent.
 */
package com.dorsatro.android.app.presenter;

import android.content.Intent;

public interface IntentHandler {
    public void handle(Intent intent);
}
