package com.norsavan.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidateUtil {
	
	static String pattern; 
	/***
	 * 普通RFID标签校验
	 * @param strArg
	 * @return boolean
	 */
	public static boolean checkNormalRFIDTag(String strArg) {
		if (strArg == null || strArg.length() == 0) {
			return false;
		}
		pattern="^(0C[0-9]{21}F)$";
		return check(strArg,pattern);
	}
	
	/***
	 * 航空公司Two-character
	 * @param strArg
	 * @return boolean
	 */
	public static boolean checkFlightNo(String strArg) {
		if (strArg == null || strArg.length() == 0) {
			return false;
		}
		pattern="^[A-Z]{2}.*";
		return check(strArg,pattern);
	}
	
	/***
	 * 始发站/目的地站
	 * @param strArg
	 * @return boolean
	 */
	public static boolean checkStation(String strArg) {
		if (strArg == null || strArg.length() == 0) {
			return false;
		}
		pattern="^([A-Z]{3})$";
		return check(strArg,pattern);
	}
	
	/***
	 * 快递单号标签
	 * @param strArg
	 * @return boolean
	 */
	public static boolean checkExpressNo(String strArg) {
		if (strArg == null || strArg.length() == 0) {
			return false;
		}
		pattern="[0-9]{8,}";
		return check(strArg,pattern);
	}
	
	/***
	 * 行李牌条码
	 * @param strArg
	 * @return boolean
	 */
	public static boolean checkLuggageNo(String strArg) {
		if (strArg == null || strArg.length() == 0) {
			return false;
		}
		pattern="^([A-Z]{2}[0-9]{6})|[0-9]{10}|[0-9]{6}";
		return check(strArg,pattern);
	}
	
	/***
	 * 国际标返回货单号
	 * @param strArg
	 * @return boolean
	 */
	public static boolean checkCaseNo(String strArg) {
		if (strArg == null || strArg.length() == 0) {
			return false;
		}
		pattern="^([A-Z]{5})([0-9]{5})$";
		return check(strArg,pattern);
	}
	
	public static boolean check(String src,String pattern){

        return Pattern.compile(pattern).matcher(src).matches();
	}
	
	//是否含有数字
	public static boolean isContainNumber(String number) {
		Pattern pat = Pattern.compile("[0-9]");
		Matcher matcher = pat.matcher(number);
		return matcher.find();
	}

	//是否数字
	public static boolean isNumber(String number) {
		Pattern pat = Pattern.compile("[0-9]*");
		Matcher matcher = pat.matcher(number);
		return matcher.matches();
	}

	//验证密码是否含有数字
	public static  boolean isValidPassword(String password) {
		if (password == null || password.length() < 8 || !isContainNumber(password)
				|| isNumber(password)) {
			return false;
		}
		return true;
	}
}
