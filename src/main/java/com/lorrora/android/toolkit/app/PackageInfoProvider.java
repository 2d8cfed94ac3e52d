/*
 * Looks up this app's own package record through the context's package manager, and returns null
 * instead of throwing when the manager is missing or the lookup fails.
 */
package com.lorrora.android.toolkit.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoProvider {
	
	private final Context context;
	
	public PackageInfoProvider(Context context) {
		this.context = context;
	}
	
	public PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		PackageManager packageManager = this.context.getPackageManager();
		if (packageManager != null) {
			try {
				// Flags of 0 request only the base record, with no components or signatures
				// attached.
				packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException | RuntimeException ignore) {}
		}
		return packageInfo;
	}

}
