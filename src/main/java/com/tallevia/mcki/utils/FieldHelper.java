/*
 * Caches the fields a class declares, made accessible, in a per-class map keyed by field name.
 * cache must run for a class before getField or getFieldList, which both return null for any class
 * not yet cached.
 */
package com.tallevia.mcki.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class FieldHelper {
	
	private static Hashtable<Class<?>, Hashtable<String, Field>> pool = new Hashtable<Class<?>, Hashtable<String, Field>>();
	
	public static synchronized void cache(Class<?> c) {
		// Only fields declared by c itself are stored, not inherited ones. Caching a class again
		// replaces its whole map.
		Field[] fs = c.getDeclaredFields();
		AccessibleObject.setAccessible(fs, true);
		Hashtable<String, Field> ht = new Hashtable<String, Field>();
		for (Field f : fs) {
			ht.put(f.getName(), f);
		}
		pool.put(c, ht);
	}
	
	public static Field getField(Class<?> c, String fieldName) {
		Hashtable<String, Field> ht = pool.get(c);
		if (ht == null) {
			return null;
		} else {
			return ht.get(fieldName);
		}
	}
	
	public static List<Field> getFieldList(Class<?> c) {
		Hashtable ht = pool.get(c);
		if (ht == null) {
			return null;
		} else {
			// The list follows Hashtable key order, not declaration order.
			List<Field> fl = new ArrayList<Field>();
			Iterator it = ht.keySet().iterator();
			while(it.hasNext()) {
				Object key = it.next();
				Field f = (Field)ht.get(key);
				fl.add(f);
			}
			return fl;
		}		
	}
	
	public static boolean isClassCache(Class<?> c) {
		return pool.containsKey(c);
	}
	
	private static void setField(Class<?> c, String fieldName, Field f) {
		Hashtable<String, Field> ht = pool.get(c);
		if (ht == null) {
			ht = new Hashtable<String, Field>();
			pool.put(c, ht);
		}
		ht.put(fieldName, f);
	}
	
}
