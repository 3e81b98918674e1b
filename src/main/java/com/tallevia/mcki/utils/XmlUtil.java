/*
 * Converts between beans, maps and XML text built by string concatenation. Bean conversion
 * reflects over the field list FieldHelper returns, priming its cache first. It either fills a
 * bean from ResultXml values by field type (DataType) or writes each field, read through its
 * getter, as a CDATA node. getXml renders lists of maps as dataset rows, orderBy sorts such lists
 * by one key, and getErrorXml wraps a message and an optional stack trace. Failures in the bean
 * conversions reach callers as RuntimeException.
 */
package com.tallevia.mcki.utils;

import android.util.Log;

import com.norsavan.util.DateUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XmlUtil {
	private static final String TAG = "XmlUtil";

	/**
	 * 构建结点
	 */
	public static String buildNode(String tagName, String value) {
		// Null becomes an empty node: buildNode("a", null) gives <a><![CDATA[]]></a>.
		return "<" + tagName + ("><![CDATA[") + StringUtils.convertNullToBlank(value) + "]]></" + tagName + ">";
	}

	/**
	 * 构建结点
	 */
	public static String buildNodeWithoutCDATA(String tagName, String value) {
		// The value goes in verbatim, so it must already be valid XML text.
		return "<" + tagName + ">" + StringUtils.convertNullToBlank(value) + "</" + tagName + ">";
	}

	/**
	 * 将xml转换成实体
	 */
	public static <T> T convertToBean(Class<T> clazz, ResultXml xml, T t) {

		// 判断是否存在
		if (!FieldHelper.isClassCache(t.getClass())) {
			// The cache is primed for the instance's runtime class, while the field list below is
			// read for clazz.
			FieldHelper.cache(t.getClass());
		}

		T bean = t;

		List<Field> fileds = FieldHelper.getFieldList(clazz);
		Field f = null;
		if (fileds != null) {
			String filedName = null;
			String filedValue = null;

			int size = fileds.size();
			int i = 0;
			Object value = null;

			try {
				for (; i < size; i++) {
					f = fileds.get(i);
					filedName = f.getName();

					// Only fields already reporting accessible, and whose description lacks "
					// final ", are filled; all other fields keep their values.
					if (f.isAccessible() && f.toString().indexOf(" final ") == -1) {
						filedValue = xml.getString(filedName);
						// A missing or "null" value is treated as empty, which the numeric
						// branches turn into zero.
						if (StringUtils.isNull(filedValue))
							filedValue = "";

						if (DataType.isString(f)) { // String
							// Strings are trimmed and each "&nbsp;" becomes a space.
							value = dealSpeString(filedValue.trim());
						} else if (DataType.isDate(f)) { // Data
							value = DateUtils.parseDate(filedValue);
						} else if (DataType.isInt(f)) { // Int
							// int goes through setInt; an empty value falls through to f.set with
							// a boxed 0. E.g. "12" gives 12, "" gives 0 and "abc" throws.
							if (!"".equals(filedValue)) {
								f.setInt(bean, Integer.parseInt(filedValue));
								continue;
							}
							value = new Integer("0");
						} else if (DataType.isShort(f)) { // Short
							// An empty value gives 0, as for int.
							f.setShort(bean, "".equals(filedValue) ? 0 : Short.parseShort(filedValue));
							continue;
						} else if (DataType.isInteger(f)) { // Integer
							if ("".equals(filedValue))
								value = new Integer("0");
							else
								value = Integer.valueOf(filedValue);
						} else if (DataType.isLong(f)) { // Long
							if ("".equals(filedValue))
								value = new Long("0");
							else
								value = Long.valueOf(filedValue);
						} else if (DataType.isDouble(f)) { // Double
							if ("".equals(filedValue))
								value = new Double("0.00");
							else
								value = Double.valueOf(filedValue);
						} else if (DataType.isFloat(f)) { // Float
							if ("".equals(filedValue))
								value = new Float("0.00");
							else
								value = Float.valueOf(filedValue);
						} else {
							// Field types not handled above are skipped.
							continue;
						}

						f.set(bean, value);
					}
				}
			} catch (Exception e) {
				// A failure stops at that field; fields set before it stay set on t, which is the
				// returned bean.
				throw new RuntimeException("转换出错:", e);
			}
			return bean;
		} else {
			// A null field list throws; an empty one returns t unchanged.
			throw new RuntimeException("No fields of the object.");
		}
	}

	/**
	 * 将实体转换成接口参数
	 */
	public static String convertToParamList(Class clazz, Object obj) {
		StringBuilder sf = new StringBuilder();
		sf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>");

		try {
			// 判断是否存在
			if (!FieldHelper.isClassCache(obj.getClass())) {
				FieldHelper.cache(obj.getClass());
			}
			// Fields come from obj's runtime class, but the getters are looked up on clazz.
			List<Field> fileds = FieldHelper.getFieldList(obj.getClass());
			if (fileds != null) {
				String filedName = null;
				Field f = null;
				int size = fileds.size();
				int i = 0;
				for (; i < size; i++) {
					f = fileds.get(i);
					filedName = f.getName();

					if (f.isAccessible() && f.toString().indexOf(" final ") == -1) {
						// Uses getter name "get" plus the capitalised field name.
						// getDeclaredMethod looks only at clazz itself. A missing getter fails the
						// whole call; a null return gives an empty node, as in convertToRow.
						Object getterValue = clazz.getDeclaredMethod("get" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1, f.getName().length()))
								.invoke(obj);
						sf.append(buildNode(filedName, getterValue == null ? null : getterValue.toString()));
					}
				}
			} else {
				// Thrown inside the try, so it reaches the caller wrapped in RuntimeException like
				// any reflection failure.
				throw new InstantiationException("No fields of the object.");
			}
		} catch (Exception ex) {
			throw new RuntimeException("转换出错:", ex);
		}
		sf.append("</dataset>");
		return sf.toString();
	}

	/**
	 * 将实体转换成行
	 */
	public static String convertToRow(Class clazz, Object obj) {
		StringBuilder sf = new StringBuilder();
		// Yields a bare <row> element with no declaration or dataset wrapper; fields and getters
		// both come from clazz.
		sf.append(getStartRow());

		try {
			// 判断是否存在
			if (!FieldHelper.isClassCache(obj.getClass())) {
				FieldHelper.cache(obj.getClass());
			}
			List<Field> fileds = FieldHelper.getFieldList(clazz);
			if (fileds != null) {
				String filedName = null;

				Field f = null;
				int size = fileds.size();
				int i = 0;
				for (; i < size; i++) {
					f = fileds.get(i);
					filedName = f.getName();

					if (f.isAccessible() && f.toString().indexOf(" final ") == -1) {
						Object getterValue = clazz.getDeclaredMethod("get" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1, f.getName().length()))
								.invoke(obj);
						sf.append(buildNode(filedName, getterValue == null ? null : getterValue.toString()));
					}
				}
			} else {
				throw new InstantiationException("No fields of the object.");
			}
		} catch (Exception ex) {
			throw new RuntimeException("转换出错:", ex);
		}
		sf.append(getEndRow());
		return sf.toString();
	}

	/**
	 * 处理特殊字符串
	 */
	private static String dealSpeString(String value) {
		// Replaces the literal text "&nbsp;", not the Unicode no-break space.
		if (value == null || value.length() <= 0)
			return "";
		else
			return value.replaceAll("&nbsp;", " ");
	}

	public static String getEmptyXml() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset></dataset>";
	}

	public static String getEndRow() {
		return "</row>";
	}

	/**
	 * 异常信息转换成xml
	 */
	public static String getErrorXml(String error_msg) {
		StringBuilder sf = new StringBuilder();
		// A null message is appended as "null".
		sf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><error_msg><![CDATA[");
		sf.append(error_msg);
		sf.append("]]></error_msg>");
		return sf.toString();
	}

	/**
	 * 获取异常信息
	 */
	public static String getErrorXml(String error_msg, Exception e) {
		StringBuilder sf = new StringBuilder();
		sf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><error_msg><![CDATA[");
		StringWriter out = null;
		try {
			out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));

			// The message is followed directly by the stack trace, with no separator.
			sf.append(error_msg);
			sf.append(out.toString());
			// StringWriter.close declares IOException, hence the catch; the closing tag is
			// appended either way.
			out.close();
		} catch (IOException ie) {
			Log.e(TAG, "error", ie);
		}
		sf.append("]]></error_msg>");
		return sf.toString();
	}

	public static String getStartRow() {
		return "<row>";
	}

	public static String getXml(List data) {
		// A null or empty list gives the empty dataset.
		if (data == null || data.isEmpty()) {
			return getEmptyXml();
		} else {
			StringBuilder sf = new StringBuilder();
			sf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>");

			Map map = null;
			Iterator it = data.iterator();
			while (it.hasNext()) {
				// Every element must be a Map; each entry becomes <key><![CDATA[value]]></key> in
				// the map's iteration order, with a null value written as "null" and keys used as
				// tag names unchanged.
				map = (Map) it.next();

				sf.append("<row>");
				Set<Map.Entry<String, String>> s = map.entrySet();
				for (Map.Entry<String, String> en : s) {
					sf.append("<" + en.getKey() + "><![CDATA[" + en.getValue() + "]]>" + "</" + en.getKey() + ">");
				}
				sf.append("</row>");
			}

			sf.append("</dataset>");
			return sf.toString();
		}
	}

	public static void orderBy(List data, String field, Class clazz, boolean ascending) {
		if (data != null && !data.isEmpty()) {
			Comparator<Map> comparator = null;
			// Only int or Integer selects numeric order; any other class sorts as case-insensitive
			// text.
			if (clazz == int.class || clazz == Integer.class)
				comparator = new ElementIntComparator(field, ascending);
			else
				comparator = new ElementStringComparator(field, ascending);

			// Collections.sort is stable and reorders data in place; rows must be Maps whose
			// values under field are Strings.
			Collections.sort(data, comparator);
		}
	}

	private static class ElementIntComparator implements Comparator {
		private String fieldName;
		private boolean ascending;

		public ElementIntComparator(String fieldName, boolean ascending) {
			this.fieldName = fieldName;
			this.ascending = ascending;
		}

		@Override
		public int compare(Object row0, Object row1) {
			int result = 0;

			String s0 = (String) ((Map) row0).get(fieldName);
			String s1 = (String) ((Map) row1).get(fieldName);

			int i0;
			// A missing key also counts as a parse failure, since Integer.parseInt(null) throws
			// NumberFormatException.
			try {
				// When a value fails to parse, the result is returned before the ascending flag is
				// applied: 0 if both fail, -1 if only the first fails, otherwise 1.
				i0 = Integer.parseInt(s0);
			} catch (NumberFormatException nfe) {
				result = -1;
				try {
					Integer.parseInt(s1);
				} catch (NumberFormatException nfe1) {
					result = 0;
				}
				return result;
			}
			int i1;
			try {
				i1 = Integer.parseInt(s1);
			} catch (NumberFormatException nfe) {
				result = 1;
				return result;
			}

			// Numeric rather than text order: "9" sorts before "10" when ascending, as 9 - 10 =
			// -1.
			result = i0 - i1;

			return (ascending) ? result : -result;
		}

	}

	private static class ElementStringComparator implements Comparator {
		private String fieldName;
		private boolean ascending;

		public ElementStringComparator(String fieldName, boolean ascending) {
			this.fieldName = fieldName;
			this.ascending = ascending;
		}

		@Override
		public int compare(Object row0, Object row1) {

			String s0 = (String) ((Map) row0).get(fieldName);
			String s1 = (String) ((Map) row1).get(fieldName);

			// A row lacking the field sorts to the front in both directions.
			if (s0 == null || s1 == null)
				return s0 == s1 ? 0 : (s0 == null ? -1 : 1);
			// "a" and "A" compare equal; descending order negates the result.
			int result = s0.compareToIgnoreCase(s1);

			return (ascending) ? result : -result;
		}

	}
}
