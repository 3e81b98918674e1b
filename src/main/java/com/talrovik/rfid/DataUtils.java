/*
 * Holds the shared values for passing RFID data between UI and service: string keys, command and
 * reply action names, and integer codes for lock types, reader parameters, memory banks, sessions,
 * data types and regions. It also holds helpers that convert between byte arrays and hex, ASCII,
 * GBK or UTF-8 text, plus a little-endian int reader. Each converter returns null for null input.
 * If its charset is rejected, it prints the stack trace and returns an empty array or string.
 */
package com.talrovik.rfid;

import java.io.UnsupportedEncodingException;

/**
 * 	UI传递数据的工具类
 *	
 */

public class DataUtils {

	/**
	 * One band label per region, with FREQ_POINT_NULL for none. Some labels end in a space, and
	 * Japan and Korea hold two ranges joined by "&&", so any exact comparison must match these
	 * strings as written.
	 */
	public static final String KEY_FREQ = "freq";
	public static final String FREQ_POINT_CHINA = "920.5 - 924.5";
	public static final String FREQ_POINT_EUROPE = "865.6 - 867.6 ";
	public static final String FREQ_POINT_NORTH_AMERICA = "902 - 928 ";
	public static final String FREQ_POINT_JAPAN = "916.7 - 920.9 && 916.7 - 923.5 ";
	public static final String FREQ_POINT_KOREA = "917 - 920.8  && 917 - 923.5 ";
	public static final String FREQ_POINT_INDIA = "865 - 867";
	public static final String FREQ_POINT_NULL = "NULL";
	
	
	/* 获取一个intent所需要的key，用于intent传递信息 */
	public static final String KEY_IS_SUCCESS = "isSuccess";
	public static final String KEY_EPC = "epc";
	public static final String KEY_PC = "pc";
	public static final String KEY_TID = "tid";
	public static final String KEY_UID = "uid";
	public static final String KEY_EPC_TID = "epcTid";
	public static final String KEY_TAG_DATA = "tagData";
	public static final String KEY_COUNT = "count";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_LOCK_TYPE = "lockType";
	public static final String KEY_PARA_VALUE = "paraValue";
	public static final String KEY_GET_INFO = "info";
	public static final String KEY_TAG_EPC = "tagEPC";
	public static final String KEY_PARA_KEY = "paraKey";
	public static final String KEY_MEM_BANK = "memBank";
	public static final String KEY_RSSI = "rssi";
	public static final String KEY_POWER_MIN = "powerMin";
	public static final String KEY_POWER_MAX = "powerMax";
	public static final String KEY_RSSI_MIN = "rssiMin";
	public static final String KEY_RSSI_MAX = "rssiMax";
	public static final String KEY_ON_OFF = "on_off";
	public static final String KEY_BANK = "bank";
	public static final String KEY_BLOCK_COUNT = "blockCount";

	/**
	 * Codes 0 to 3 match the lockType values documented on BaseModule.lockTag; LOCK_ERR (-1) lies
	 * outside that range.
	 */
	public static final int LOCK_ERR = -1;		//参数错误，锁定失败
	public static final int LOCK_TYPE_LOCK = 0;			//标签锁定
	public static final int LOCK_TYPE_UNLOCK = 1;			//标签解锁
	public static final int LOCK_TYPE_PERMANENT_LOCK = 2;		//标签永久锁定
	public static final int LOCK_TYPE_PERMANENT_UNLOCK = 3; 	//标签永久解锁
	
	/**
	 * Keys 0 to 4 match the paraKey list documented on BaseModule getParameters and setParameters.
	 * PARA_TEMPERATURE (5) goes past that list.
	 */
	public static final int PARA_READ_ERR = -1;		//读取参数错误，读取参数失败	
	public static final int PARA_POWER = 0;			//功率
	public static final int PARA_REGION = 1;		//频段
	public static final int PARA_SESSION = 2;		//session
	public static final int PARA_QVALUE = 3;		//q值
	public static final int PARA_ENABLE_TID = 4;	//enable TID
	public static final int PARA_TEMPERATURE = 5;	//温度
	
	/**
	 * This numbering (reserved 0, EPC 1, TID 2, USER 3) is the memBank order documented on
	 * BaseModule readTag and writeTag.
	 */
	public static final int BANK_RESERVED = 0;		//操作00区
	public static final int BANK_EPC = 1;			//操作EPC区
	public static final int BANK_TID = 2;			//操作TID区
	public static final int BANK_USER = 3;			//操作USER区
	
	/**
	 * This set numbers the banks differently, with EPC at 2 instead of 1 and USER at 0. A value
	 * from one set must not be passed where the other set is expected.
	 */
	public static final int MEMBANK_USER = 0;		//USER区
	public static final int MEMBANK_TID = 1;		//TID区
	public static final int MEMBANK_EPC = 2;		//EPC区
	public static final int MEMBANK_ACCESS_PWD = 3;	//Access Password区
	public static final int MEMBANK_KILL_PWD = 4;	//Kill Password区
	
	public static final int SESSION0 = 0;		//Session0
	public static final int SESSION1 = 1;		//Session1
	public static final int SESSION2 = 2;		//Session2
	public static final int SESSION3 = 3;		//Session3

	/**
	 * Each code names one of the four text forms handled by the converter pairs below.
	 */
	public static final int DATA_TYPE_HEX = 0;		//数据类型为HEX
	public static final int DATA_TYPE_ASCII = 1;	//数据类型为ASCII
	public static final int DATA_TYPE_GBK = 2;		//数据类型为GBK
	public static final int DATA_TYPE_UTF8 = 3;		//数据类型为UTF-8

	/**
	 * Codes 0 to 5 follow the region list in BaseModule.setParameters (China, North America,
	 * Japan, Korea, EU, India). REG_FULL_BAND (6) goes past that list.
	 */
	public static final int REG_JAPAN = 2;
	public static final int REG_KOREA = 3;
	public static final int REG_EUROPE = 4;
	public static final int REG_INDIA = 5;
	public static final int REG_NORTH_AMERICAN = 1;// 北美
	public static final int REG_CHINA = 0;// 中国
	public static final int REG_FULL_BAND = 6;// 全部频段
	

	/**
	 * 接收的回复
	 */
	public static final String REPLY_SERVICE_START = "com.talrovik.rfid.reply.servicestart";
	public static final String REPLY_CONNECT = "com.talrovik.rfid.reply.connect";
	public static final String REPLY_DISCONNECT = "com.talrovik.rfid.reply.disconnect";
	public static final String REPLY_ERROR = "com.talrovik.rfid.reply.error";
	
	public static final String REPLY_INVENTORY_TAG = "com.talrovik.rfid.reply.inventorytag";
	public static final String REPLY_INVENTORY_TAG_END = "com.talrovik.rfid.reply.inventorytagend";
	
	public static final String REPLY_READ_TAG = "com.talrovik.rfid.reply.readtag";
	
	public static final String REPLY_WRITE_TAG = "com.talrovik.rfid.reply.writetag";
	
	public static final String REPLY_LOCK_TAG = "com.talrovik.rfid.reply.locktag";
	public static final String REPLY_GET_PARAMETERS = "com.talrovik.rfid.reply.getparameters";
	public static final String REPLY_SET_PARAMETERS = "com.talrovik.rfid.reply.setparameters";
	public static final String REPLY_GET_INFO = "com.talrovik.rfid.reply.info";
	public static final String REPLY_REFRESH_MODULE = "com.talrovik.rfid.reply.refreshmodule";
	public static final String REPLY_SET_RSSI_RANGE = "com.talrovik.rfid.reply.setrssirange";
	public static final String REPLY_GET_RSSI_RANGE = "com.talrovik.rfid.reply.getrssirange";
	public static final String REPLY_SET_BEEP = "com.talrovik.rfid.reply.setbeep";
	public static final String REPLY_GET_POWER_RANGE = "com.talrovik.rfid.reply.getpowerrange";

	/**
	 * 发送指令
	 */
	public static final String ACTION_START_SERVICE = "com.talrovik.rfid.action.startservice";
	/**
	 * Apart from startservice and servicestart, each command suffix except inventorytagstop is
	 * reused by a reply with the same suffix. The error and inventorytagend replies have no
	 * matching command.
	 */
	public static final String ACTION_CONNECT = "com.talrovik.rfid.action.connect";
	public static final String ACTION_DISCONNECT = "com.talrovik.rfid.action.disconnect";
	
	public static final String ACTION_INVENTORY_TAG = "com.talrovik.rfid.action.inventorytag";
	public static final String ACTION_INVENTORY_TAG_STOP = "com.talrovik.rfid.action.inventorytagstop";
	
	public static final String ACTION_READ_TAG = "com.talrovik.rfid.action.readtag";
	public static final String ACTION_WRITE_TAG = "com.talrovik.rfid.action.writetag";
	public static final String ACTION_LOCK_TAG = "com.talrovik.rfid.action.locktag";
	public static final String ACTION_GET_PARAMETERS = "com.talrovik.rfid.action.getparameters";
	public static final String ACTION_SET_PARAMETERS = "com.talrovik.rfid.action.setparameters";
	public static final String ACTION_GET_INFO = "com.talrovik.rfid.action.info";
	public static final String ACTION_REFRESH_MODULE = "com.talrovik.rfid.action.refreshmodule";
	public static final String ACTION_GET_RSSI_RANGE = "com.talrovik.rfid.action.getrssirange";
	public static final String ACTION_SET_RSSI_RANGE = "com.talrovik.rfid.action.setrssirange";
	public static final String ACTION_SET_BEEP = "com.talrovik.rfid.action.setbeep";
	public static final String ACTION_GET_POWER_RANGE = "com.talrovik.rfid.action.getpowerrange";
	
	/**
	 * 16进制字符串转成字节数组
	 */
	public static byte[] hexStrToByte(String str) {
		if(str == null)
			return null;

		// The length is halved with integer division, so an odd trailing character is dropped:
		// "abc" gives one byte, and "" gives an empty array.
		byte[] bytes = new byte[str.length() / 2];
		String hexByte;
		for(int i = 0; i < bytes.length; i++) {
			int index = i * 2;
			hexByte = "0x" + str.substring(index, index + 1) + str.substring(index + 1, index + 2);
			// Each pair is decoded as "0x" plus the two characters. "0a" gives 10, and "FF" gives
			// 255, which is cast to (byte)-1. A pair that is not hex throws NumberFormatException.
			bytes[i] = (byte)Integer.decode(hexByte).intValue();
		}
		return bytes;
	}
	/**
	 * 转成16进制
	 */
	public static String byteToHexStr(byte[] bytes) {
		if(bytes == null)
			return null;
		
		String hexByte = "";
		StringBuilder sb = new StringBuilder("");
		for(int n=0;n<bytes.length;n++)
		{
			// Masking with 0xFF maps a negative byte to 0..255 first, so (byte)-1 gives "ff" and
			// not "ffffffff". A single digit gets a leading zero, so the output is always two
			// lowercase characters per byte: {10, -1} gives "0aff".
			hexByte=Integer.toHexString(bytes[n] & 0xFF);
			sb.append((hexByte.length()==1)? "0"+hexByte : hexByte);
		}
		
		return sb.toString().trim();
	}
	
	
	/**
	 * 转成ASCII
	 */
	public static byte[] asciiStrToByte(String str) {	
		if(str == null)
			return null;
		
		// The empty array is only a fallback for a rejected charset name. Characters outside ASCII
		// do not throw, because getBytes replaces them, typically with '?'.
		byte[] ret = new byte[0];
		try {
			ret = str.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 转成ASCII
	 */
	public static String byteToASCIIStr(byte[] bytes) {
		if(bytes == null)
			return null;
		
		String ret = "";
		try {
			// Bytes above 0x7F do not throw; the decoder turns them into the replacement
			// character.
			ret = new String(bytes,"US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 转成GBK
	 */
	public static byte[] gbkStrToByte(String str) {
		if(str == null)
			return null;
		
		byte[] ret = new byte[0];
		try {
			// GBK uses two bytes for each Chinese character, so the array can be longer than the
			// string.
			ret = str.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 转成GBK
	 */
	public static String byteToGBKStr(byte[] bytes) {
		if(bytes == null)
			return null;
		
		String ret = "";
		try {
			ret = new String(bytes,"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 转成UTF-8
	 */
	public static byte[] utfStrToByte(String str) {
		if(str == null)
			return null;

		byte[] ret = new byte[0];
		try {
			// Characters outside ASCII take two to four bytes each in UTF-8.
			ret = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 转成UTF-8
	 */
	public static String byteToUTFStr(byte[] bytes) {
		if(bytes == null)
			return null;

		String ret = "";
		try {
			// Malformed UTF-8 sequences become replacement characters instead of raising an error.
			ret = new String(bytes,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 转成int（小端序，从startIndex起4个字节）
	 */
	public static int bytesToInt(byte[] bytes, int startIndex)
	{
		// Little-endian: the byte at startIndex is lowest, so {0x78, 0x56, 0x34, 0x12} gives
		// 0x12345678. Each shifted byte is masked because a negative byte sign-extends: (byte)0x80
		// at offset 1 would otherwise add 0xFFFF8000. A top byte of 0x80 or more gives a negative
		// result. Four bytes must exist from startIndex, or ArrayIndexOutOfBoundsException is
		// thrown.
		return bytes[startIndex] & 0xFF | (bytes[startIndex + 1] << 8 & 0xFF00) | (bytes[startIndex + 2] << 16 & 0xFF0000) | (bytes[startIndex + 3] << 24 & 0xFF000000);
	}
}
