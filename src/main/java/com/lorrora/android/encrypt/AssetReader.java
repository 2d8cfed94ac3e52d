/*
 * Reads the asset named by EncryptConfig.getIvFileName into a static string and keeps it for later
 * calls. A failed or empty read leaves nothing cached, so the next getContent tries again.
 */
package com.lorrora.android.encrypt;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.InputStream;

public class AssetReader {
    public static String cachedContent = null;

    private static void loadAsset(Context context, String filename) {
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // Listing the asset root only guards against a null result; the open below uses the
            // name directly.
            String[] names = assetManager.list("");
            if (names == null)
                return;

            InputStream is = assetManager.open(filename);
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            // Decodes with the platform default charset.
            cachedContent = new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
            cachedContent = null;
        }
    }

    public static String getContent(Context context) {
        if (TextUtils.isEmpty(cachedContent)) {
            String filename = EncryptConfig.getIvFileName();
            loadAsset(context, filename);
        }
        return cachedContent;
    }
}
