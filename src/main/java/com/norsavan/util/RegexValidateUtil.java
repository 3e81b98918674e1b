/*
 * Static validators for scanned codes. Each one rejects null or empty input, then requires the
 * whole string to match a regular expression through check. isValidPassword combines two simpler
 * digit tests.
 */
package com.norsavan.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidateUtil {
	
	/**
	 * Shared static holding the most recently set pattern; each checker assigns it just before
	 * passing it to check.
	 */
	static String pattern; 
	/***
	 * 普通RFID标签校验
	 * @param rfidTag
	 * @return boolean
	 */
	public static boolean checkNormalRFIDTag(String rfidTag) {
		if (rfidTag == null || rfidTag.length() == 0) {
			return false;
		}
		// The whole string must be 0C, then 21 digits, then F: 24 characters in all.
		pattern="^(0C[0-9]{21}F)$";
		return check(rfidTag,pattern);
	}
	
	/***
	 * 航空公司Two-character
	 * @param flightNo
	 * @return boolean
	 */
	public static boolean checkFlightNo(String flightNo) {
		if (flightNo == null || flightNo.length() == 0) {
			return false;
		}
		// Only the first two characters are constrained, and .* accepts anything after them, so
		// "CA" alone passes.
		pattern="^[A-Z]{2}.*";
		return check(flightNo,pattern);
	}
	
	/***
	 * 始发站/目的地站
	 * @param station
	 * @return boolean
	 */
	public static boolean checkStation(String station) {
		if (station == null || station.length() == 0) {
			return false;
		}
		pattern="^([A-Z]{3})$";
		return check(station,pattern);
	}
	
	/***
	 * 快递单号标签
	 * @param expressNo
	 * @return boolean
	 */
	public static boolean checkExpressNo(String expressNo) {
		if (expressNo == null || expressNo.length() == 0) {
			return false;
		}
		pattern="[0-9]{8,}";
		return check(expressNo,pattern);
	}
	
	/***
	 * 行李牌条码
	 * @param bagNo
	 * @return boolean
	 */
	public static boolean checkLuggageNo(String bagNo) {
		if (bagNo == null || bagNo.length() == 0) {
			return false;
		}
		// Because check uses matches(), each alternative must cover the entire input: two
		// uppercase letters plus six digits, ten digits, or six digits. For example, "1234567"
		// fails all three.
		pattern="^([A-Z]{2}[0-9]{6})|[0-9]{10}|[0-9]{6}";
		return check(bagNo,pattern);
	}
	
	/***
	 * 国际标返回货单号
	 * @param caseNo
	 * @return boolean
	 */
	public static boolean checkCaseNo(String caseNo) {
		if (caseNo == null || caseNo.length() == 0) {
			return false;
		}
		pattern="^([A-Z]{5})([0-9]{5})$";
		return check(caseNo,pattern);
	}
	
	public static boolean check(String src,String pattern){

        // Compiles the pattern on every call. matches() requires the full string, so ^ and $ in
        // the patterns add nothing.
        return Pattern.compile(pattern).matcher(src).matches();
	}
	
	//是否含有数字
	public static boolean isContainNumber(String number) {
		Pattern pat = Pattern.compile("[0-9]");
		Matcher matcher = pat.matcher(number);
		// find() succeeds on a single digit anywhere, as in "abc1".
		return matcher.find();
	}

	//是否数字
	public static boolean isNumber(String number) {
		// [0-9]* also matches the empty string, so isNumber("") returns true.
		Pattern pat = Pattern.compile("[0-9]*");
		Matcher matcher = pat.matcher(number);
		return matcher.matches();
	}

	//验证密码是否含有数字
	public static  boolean isValidPassword(String password) {
		// Accepts only strings of at least 8 characters with a digit and at least one non-digit.
		// For example, "abcdefg1" passes and "12345678" fails.
		if (password == null || password.length() < 8 || !isContainNumber(password)
				|| isNumber(password)) {
			return false;
		}
		return true;
	}
}
