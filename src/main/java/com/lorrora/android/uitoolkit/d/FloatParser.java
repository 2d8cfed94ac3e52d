/*
 * Parses a decimal or a two-part fraction into a float, or returns 0 when the text is empty or
 * unparseable.
 */
package com.lorrora.android.uitoolkit.d;

import android.text.TextUtils;

public class FloatParser {

    public static float parseFloat(String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                return Float.parseFloat(input);//满足50.0
            } catch (Exception e) {//不满足50.0
                // "3/4" gives 0.75; three parts fall through to 0; a zero divisor yields infinity
                // or NaN.
                String[] params = input.split("/");
                if (params.length == 2) {
                    try {
                        return Float.parseFloat(params[0]) / Float.parseFloat(params[1]);
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return 0f;
    }
}
