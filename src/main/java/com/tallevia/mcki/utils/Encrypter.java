/*
 * Hashes a string with MD5 and writes the digest as lowercase hex, two characters per byte, each
 * pair followed by a space. A static block first tries to register the SunJCE provider and ignores
 * any failure.
 */
package com.tallevia.mcki.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public class Encrypter{

	private static String DEFAULT_JCE = "com.sun.crypto.provider.SunJCE";
	static {
		try {
			Security.addProvider((Provider) Class.forName(DEFAULT_JCE).newInstance());
		}
		catch (Exception e) {
		}
	}

	/**
	 * 密码加密方法，返回以空格分隔的MD5十六进制串
	 * 
	 * @param inputstr
	 * @return
	 */
	public static String encrypt(String inputstr) {
		String result = "";
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.reset();

			// Null input skips hashing and returns "". A 16-byte digest gives 48 characters,
			// ending in a space.
			if(inputstr!=null){
				mdInst.reset();
				mdInst.update(inputstr.getBytes());
				byte[] md = mdInst.digest();
				StringBuffer sb= new StringBuffer();
				for(byte b:md)
				{
					sb.append(hexDigit(b));
					sb.append(" ");
				}
				result = sb.toString();
			}
			
		}
		catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the input itself is returned unchanged.
			result =inputstr;
		}
		return result;
	}

	private static String hexDigit(byte x) {
		StringBuffer hex = new StringBuffer();
		char c;
		// The shift sign-extends negative bytes, and the 0xF mask drops those bits: byte 0xAB
		// gives "ab".
		c = (char) ((x >> 4) & 0xF);
		if(c>9)
			c=(char)((c-10)+'a');
		else
			c=(char)(c+'0');
		hex.append(c);
		c = (char) (x & 0xF);
		if(c>9)
			c=(char)((c-10)+'a');
		else
			c=(char)(c+'0');
		hex.append(c);
		return hex.toString();
	}
	

	public static void main(String[] args) {
		System.out.println("//"+encrypt("login")+"//");
	}
}
