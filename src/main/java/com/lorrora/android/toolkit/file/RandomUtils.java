/*
 * Returns count random digits 0–9 as text with leading zeros kept; a count of zero or less gives
 * an empty string.
 */
package com.lorrora.android.toolkit.file;

import java.util.Random;

public class RandomUtils {

	public static String randomDigits(int count) {
		String s = "";
		Random rand = new Random();
		for (int i = 0; i < count; i++) {
			int value = rand.nextInt(10);
			s += value;
		}
		return s;
	}
}
