/*
 * Shows short toasts but suppresses repeats, keeping the last shown text and its time in static
 * fields shared by every caller. The same text is shown again only once more than three seconds
 * have passed, while a different text always shows.
 */
package com.lorrora.android.toolkit.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

public class ToastUtils {
	
	private static String lastMessage;
	private static long lastShowTime;
	
	public static void showToast(Context context, String message) {

		if (context == null) {
			return;
		}

		if (!TextUtils.isEmpty(message)) {
			// The same message is not shown again within 3 seconds
			if (TextUtils.isEmpty(lastMessage) || !lastMessage.equals(message)
					|| lastShowTime + 3000 < Calendar.getInstance().getTimeInMillis()) {
				try {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					// These are updated only after show() succeeds, so a toast that throws does
					// not block a retry with the same text.
					lastMessage = message;
					lastShowTime = Calendar.getInstance().getTimeInMillis();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
