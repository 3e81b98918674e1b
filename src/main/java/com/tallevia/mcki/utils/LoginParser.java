/*
 * Builds the XML login request and turns the first record of a login reply into a UserBean.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.bean.UserBean;

public class LoginParser {
	public static String formatLogin(String user, String pwd, String kickout) {
		StringBuffer userBuffer = new StringBuffer();
		userBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		userBuffer.append("<dataset>");
		userBuffer.append(XmlUtil.buildNode("username", user));
		// The password is sent as Encrypter's space-separated MD5 hex; a null pwd becomes "".
		userBuffer.append(XmlUtil.buildNode("password",Encrypter.encrypt(pwd)));
		userBuffer.append(XmlUtil.buildNode("kickout", kickout));
		userBuffer.append("</dataset>");
		return userBuffer.toString();
	}

	public static UserBean parseUser(ResultXml xml) {
		// Only the first record is read; when xml.next() is false the method returns null.
		if (xml.next()) {
			UserBean bean = new UserBean();
			// A missing or non-numeric id throws NumberFormatException.
			bean.setId(Long.parseLong(xml.getString("id")));
			bean.setUsername(StringUtils.convertNullToBlank((xml.getString("username"))));
			// The reply's password is never copied, so the bean always holds "".
			bean.setPassword("");
			bean.setTrueName(StringUtils.convertNullToBlank((xml.getString("true_name"))));
			bean.setEmail(StringUtils.convertNullToBlank((xml.getString("email"))));
			bean.setTitle(StringUtils.convertNullToBlank((xml.getString("title"))));
			final String type = xml.getString("type");
			// The first three characters of type each become one flag: "101" gives "1", "0", "1".
			// A type shorter than three characters throws StringIndexOutOfBoundsException, and a
			// null type throws NullPointerException.
			bean.setIsCrew(StringUtils.convertNullToBlank((type.substring(0,1))));
			bean.setIsGuibinshi(StringUtils.convertNullToBlank((type.substring(1, 2))));
			bean.setIsStation(StringUtils.convertNullToBlank((type.substring(2, 3))));
			bean.setType(StringUtils.convertNullToBlank((xml.getString("type"))));
			bean.setGender(StringUtils.convertNullToBlank((xml.getString("gender"))));
			bean.setArea(StringUtils.convertNullToBlank(xml.getString("area")));
			bean.setSysId(StringUtils.convertNullToBlank(xml.getString("sysid")));
			return bean;
		}
		return null;
	}
}
