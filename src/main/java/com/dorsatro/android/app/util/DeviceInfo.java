/*
 * Reads device and package facts: the telephony device ID, kept in a static cache that both
 * getImei overloads share, the channel from the manifest's UMENG_CHANNEL meta-data, the screen
 * size from display metrics, whether a package is installed, and the version name. Failures turn
 * into fallback values rather than thrown exceptions. The result is "" for the channel, false for
 * isPackageInstalled, and a logged warning plus null for the version name.
 */
package com.dorsatro.android.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorsatro.android.app.LFQApplicationLike;

public class DeviceInfo {

	/**
	 * A null result from getDeviceId is stored as is, and TextUtils.isEmpty sends the next call
	 * back to TelephonyManager.
	 */
	private static String imei = "";
	/**
	 * 获取手机设备唯一标识
	 *
	 * @param context
	 *            上下文
	 */
	public static String getImei(Context context) {
		// A null context skips the lookup and returns whatever is cached, which may be "".
		if (TextUtils.isEmpty(imei) && context != null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		}
		return imei;
	}

	/**
	 * Uses the application object rather than a caller's context. Any exception, such as a
	 * SecurityException when permission is missing, is logged and the cached value is returned.
	 */
	public static String getImei() {
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager tm = (TelephonyManager) LFQApplicationLike.sApplication
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					imei = tm.getDeviceId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imei;
	}


	/**
	 * 获取渠道解析包
	 *
	 */
	public static String getChannel() {
		// The caught exception is dropped, so a missing package, absent meta-data or any other
		// failure all return "".
		String channel = "";
        try {
            Object value = null;
            Context applicationContext = LFQApplicationLike.sApplication;
            PackageManager pm = applicationContext.getPackageManager();
            android.content.pm.ApplicationInfo info = pm.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = info.metaData;
            if (bundle != null) {
                value = bundle.get("UMENG_CHANNEL");
            }

            if (value != null) {
                // toString is needed because the Bundle value may be stored as a number rather
                // than a String.
                channel = value.toString();
            }
        } catch (Exception e) {
        }
		return channel;
	}
	/**
	 * 获取屏幕宽度
	 *
	 * @return
	 */
	public static int getScreenWidth() {
		DisplayMetrics dm = LFQApplicationLike.sApplication.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 *
	 * @return
	 */
	public static int getScreenHeight() {
		DisplayMetrics dm = LFQApplicationLike.sApplication.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, and the catch
			// turns that into false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 获取VersionName
	 *
	 * @return String
	 */
	public static String getVersionName() {
		// Unlike AppUtils.getVersionName, this does no caching and gives null on failure.
		String versionName = null;
		try {
			versionName = LFQApplicationLike.sApplication.getPackageManager()
					.getPackageInfo(LFQApplicationLike.sApplication.getPackageName(), 0).versionName; // 获取apk的版本名称

		} catch (PackageManager.NameNotFoundException e) {
			Logger.logLongWarn(e.getMessage());
		}
		return versionName;
	}
}
