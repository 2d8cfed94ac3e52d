/*
 * Parses decimal text to an int, and returns 0 for null, malformed or out-of-range input.
 */
package com.lorrora.android.toolkit.file;

public class IntUtils {

	public static int parseInt(String value) {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
}
