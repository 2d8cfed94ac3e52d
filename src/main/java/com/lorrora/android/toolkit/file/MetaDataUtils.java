/*
 * Reads string values from the app's manifest meta-data, and falls back to a caller-supplied
 * default when the key is empty or the lookup fails.
 */
package com.lorrora.android.toolkit.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorrora.android.toolkit.app.Logger;

public class MetaDataUtils {
	
	public static final String TAG = MetaDataUtils.class.getSimpleName();
	
	public static String getMetaData(Context context, String key) {
		return getMetaDataOrDefault(context, key, "");
	}
	
	public static String getMetaDataOrDefault(Context context, String key, String defaultValue) {
		if (!TextUtils.isEmpty(key)) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// When the manifest declares no meta-data, metaData is null, and the exception is
				// logged before the default is returned. A value stored under this key that is not
				// a string also yields the default.
				return info.metaData.getString(key, defaultValue);
			} catch (Exception e) {
				Logger.log(TAG, null, e);
			}
		}
		return defaultValue;
	}
}
