/*
 * Pads a string on the left or the right by repeating a patch string until the original length
 * reaches len.
 */
package com.tallevia.mcki.utils;

public class PatchString {

	/**
	 * 在左侧补齐到指定长度
	 * 
	 * @param len
	 * @param patch
	 * @param s
	 * @return
	 */
	public static String addLeft(int len, String patch, String s) {
		// padCount counts characters, but each step adds the whole patch: addLeft(5, "0", "42")
		// gives "00042", while addLeft(5, "ab", "xyz") gives "ababxyz".
		int padCount = len - s.length();
		if (padCount < 0) {
			return s;
		} else {
			for (int j = 0; j < padCount; j++) {
				s = patch + s;
			}
		}
		return s;
	}

	public static String addRight(int len, String patch, String s) {
		int padCount = len - s.length();
		if (padCount < 0) {
			return s;
		} else {
			for (int j = 0; j < padCount; j++) {
				s = s + patch;
			}
		}
		return s;
	}

}
