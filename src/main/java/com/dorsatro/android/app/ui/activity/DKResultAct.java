/*
 * Receives a scheme URL that comes back into the app. If the URL text contains "openapp", it
 * passes the URL to DorsaTroAct and closes. Otherwise it saves the URL's query text and an
 * is_success flag to preferences and closes without showing anything.
 */
package com.dorsatro.android.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;

public class DKResultAct extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = new View(this);
        setContentView(v);

        boolean isSuccess = false;
        String scheme = getIntent().getScheme();
        String schemeInfo = getIntent().getDataString();
        Logger.logLongWarn("scheme:"+scheme + "--"+schemeInfo);
        Uri uri = getIntent().getData();
        Logger.logLongWarn(String.valueOf(uri));
        // The check looks at the whole URL string, so "openapp" anywhere in it, including in the
        // query, sends it down this branch.
        if (uri!=null&&uri.toString().contains("openapp")) {
            Intent intent = new Intent(this, DorsaTroAct.class);
            intent.setData(uri);
            startActivity(intent);
            finish();
        }else {
            if (uri != null) {
                String str = uri.getQueryParameter("is_success");
                if (!TextUtils.isEmpty(str)) {
                    Logger.logLongWarn(str);
                    // Only the exact value "T" counts as success; a missing or empty parameter
                    // leaves isSuccess false.
                    isSuccess = "T".equals(str);
                }
            }

            try {
                schemeInfo = schemeInfo.substring(schemeInfo.indexOf('?') + 1, schemeInfo.length());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.logLongWarn(schemeInfo);
            PreferenceStore.putString("dk_return_param", schemeInfo);
            PreferenceStore.putBoolean("dk_auth", isSuccess);
            finish();
        }
    }
}
