/*
 * Static helpers shared across the app: pixel conversion, screen width, keyboard show and hide,
 * "empty" checks that also count the text "null", phone masking, a cached version name, formatting
 * of string resources with {} highlighting, and money formatting. Most helpers read resources
 * through LFQApplicationLike.sApplication, so they need the application to be set up first.
 */
package com.dorsatro.android.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dorsatro.android.app.LFQApplicationLike;

import java.text.DecimalFormat;
import java.util.Locale;

public class AppUtils {
    /**
     * Filled on the first successful lookup. It stays empty after a failure, so the next call
     * tries again.
     */
    private static String cachedVersionName;

    /**
     * The cast cuts off the fraction. For example, 10 dp at density 2.75 gives 27.5, which becomes
     * 27 px.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LFQApplicationLike.sApplication.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static void showKeyboard(View v) {
        v.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(v, 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Returns quietly when nothing has focus, because without a focused view there is no
        // window token to close the keyboard for.
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            IBinder windowToken = activity.getCurrentFocus()
                    .getWindowToken();
            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static boolean isEmpty(String s) {
        // Whitespace is not trimmed, so " " counts as non-empty.
        if (s == null || s.equals("") || s.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmptyObject(Object o) {
        // The call is o.equals(...), so only objects whose equals accepts a String match. A String
        // "null" is empty, and most other types never are.
        if (o == null || o.equals("") || o.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotEmptyObject(Object o) {
        return !isEmptyObject(o);
    }

    public static String maskPhone(String phone) {
        // Each run of 11 digits keeps its first 3 and last 4 digits. For example, "12345678901"
        // becomes "123****8901". Numbers of any other length pass through unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String getVersionName() {
        String versionName;
        // A null versionName from the package manager also leaves the cache empty, so this call
        // returns null and the lookup runs again next time.
        if (isEmpty(cachedVersionName)) {
            try {
                cachedVersionName = LFQApplicationLike.sApplication.getPackageManager()
                        .getPackageInfo(LFQApplicationLike.sApplication.getPackageName(), 0).versionName;
                versionName = cachedVersionName;
            } catch (Exception e) {
                e.printStackTrace();
                // "" is returned but not cached.
                versionName = "";
            }
        } else {
            versionName = cachedVersionName;
        }
        return versionName;
    }

    /**
     * 格式化字符串资源，并高亮其中 {} 标记的部分
     *
     * @param resId 含 {} 标记的格式字符串资源
     * @param args  为空时显示 "-"
     */
    public static CharSequence highlightFormatted(Context context, int resId, String args, int color, int normalColor) {
        String str = context.getResources().getString(resId);
        if (isEmpty(args)) {
            args = "-";
        }

        // The resource has to contain exactly one format specifier for args. The {} markers pass
        // through String.format untouched, and Highlighter then picks them up.
        str = String.format(Locale.CHINA, str, args);

        // Highlights the text between {} markers in the resource with the given color; the rest
        // of the text gets normalColor.
        return Highlighter.of(str).delimiter("{}").color(color)
                .normalColor(normalColor)
                .build();
    }

    /**
     * The same {} highlighting as highlightFormatted, but applied to a string the caller has
     * already built, with no resource lookup and no "-" fallback.
     */
    public static CharSequence highlight(String str, int color, int normalColor) {
        return Highlighter.of(str).delimiter("{}").color(color)
                .normalColor(normalColor)
                .build();
    }

    public static String formatString(int resId, String text) {
        return String.format(Locale.CHINESE, LFQApplicationLike.sApplication.getString(resId), text);
    }

    public static String formatStringWithArgs(int resId, String arg1, String arg2) {
        Resources r = LFQApplicationLike.sApplication.getResources();
        String text = r.getString(resId);
        // The resource has to take two format arguments in order.
        return String.format(Locale.CHINESE, text, arg1, arg2);
    }
    public static String formatMoney(double amount){
        // The pattern gives at least one integer digit, no grouping and exactly two decimals. For
        // example, 0.5 becomes "0.50" and 1234.567 becomes "1234.57".
        DecimalFormat df = new DecimalFormat("#########0.00");
        return df.format(amount);
    }
}
