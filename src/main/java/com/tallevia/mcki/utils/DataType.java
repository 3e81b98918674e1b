package com.tallevia.mcki.utils;

import java.lang.reflect.Field;

/**
 * <p>
 * 分析数据类型辅助类
 * </p>
 */
public class DataType {

	/** 字符串类型名 */
	public static final String STRING_TYPE = "java.lang.String";

	/** 日期类型名 */
	public static final String DATE_TYPE = "java.util.Date";
	
	/** 日期类型名 */
	public static final String DATE_TYPE2 = "java.sql.Date";

	/** 英文全名 */
	public static final String INTEGER_TYPE = "java.lang.Integer";

	/** 英文简写 */
	public static final String INT_TYPE = "int";

	/** 短整型类型名 */
	public static final String SHORT_TYPE = "java.lang.Short";

	/** 英文简写 */
	public static final String SHORT_TYPE2 = "short";

	/** 长整型类型名 */
	public static final String LONG_TYPE = "java.lang.Long";

	/** 英文简写 */
	public static final String LONG_TYPE2 = "long";

	/** 单精度类型名 */
	public static final String FLOAT_TYPE = "java.lang.Float";

	/** 英文简写 */
	public static final String FLOAT_TYPE2 = "float";

	/** 双精度类型名 */
	public static final String DOUBLE_TYPE = "java.lang.Double";

	/** 英文简写 */
	public static final String DOUBLE_TYPE2 = "double";

	/**
	 * 是否日期类型。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isDate(Field field) {

		return (field.toString().indexOf(DATE_TYPE) >= 0 ||
				field.toString().indexOf(DATE_TYPE2) >= 0) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否双精度。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isDouble(Field field) {

		return (DOUBLE_TYPE.equals(field.getType().getName()) ||
				DOUBLE_TYPE2.equals(field.getType().getName())) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否单精度。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isFloat(Field field) {

		return (FLOAT_TYPE.equals(field.getType().getName()) ||
				FLOAT_TYPE2.equals(field.getType().getName())) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否整型。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isInt(Field field) {

		return INT_TYPE.equals(field.getType().getName()) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否整型对象。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isInteger(Field field) {

		return (INTEGER_TYPE.equals(field.getType().getName()) ||
				INT_TYPE.equals(field.getType().getName())) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否长整型。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isLong(Field field) {

		return (LONG_TYPE.equals(field.getType().getName()) ||
				LONG_TYPE2.equals(field.getType().getName())) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否数字。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isNumber(Field field) {

		return (SHORT_TYPE.equals(field.getType().getName()) ||
				SHORT_TYPE2.equals(field.getType().getName()) ||
				INTEGER_TYPE.equals(field.getType().getName()) ||
				INT_TYPE.equals(field.getType().getName()) ||
				LONG_TYPE.equals(field.getType().getName()) ||
				FLOAT_TYPE.equals(field.getType().getName()) ||
				DOUBLE_TYPE.equals(field.getType().getName()) ||
				LONG_TYPE2.equals(field.getType().getName()) ||
				FLOAT_TYPE2.equals(field.getType().getName()) ||
				DOUBLE_TYPE2.equals(field.getType().getName())) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否短整型。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isShort(Field field) {

		return (SHORT_TYPE.equals(field.getType().getName()) ||
				SHORT_TYPE2.equals(field.getType().getName())) &&
				field.toString().indexOf(" static ") < 0;
	}
	
	/**
	 * 是否java.sql.Date类型。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isSqlDate(Field field) {

		return (field.toString().indexOf(DATE_TYPE2) >= 0) &&
				field.toString().indexOf(" static ") < 0;
	}

	/**
	 * 是否字符串。
	 *
	 * @param field 字段
	 *
	 * @return <code>true</code> 是；否则 <code>false</code>
	 */
	public static boolean isString(Field field) {

		return field.toString().indexOf(STRING_TYPE) >= 0 &&
				field.toString().indexOf(" static ") < 0;
	}
}
