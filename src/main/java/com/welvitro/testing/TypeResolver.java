package com.welvitro.testing;

/**
 * Turns a command parameter into a Java value by its type name: the primitive names give their
 * wrapper ("int" gives an Integer), "object" gives the cached object with that id, and any other
 * type (e.g. "string" or "[C") gives the text itself. A null value stays null.
 */
public class TypeResolver {

	public static Object parseValue(String typeName, String value) {
		if (value == null || typeName == null)
			return value;
		if (typeName.equals("int")) return Integer.valueOf(value.trim());
		if (typeName.equals("long")) return Long.valueOf(value.trim());
		if (typeName.equals("short")) return Short.valueOf(value.trim());
		if (typeName.equals("byte")) return Byte.valueOf(value.trim());
		if (typeName.equals("float")) return Float.valueOf(value.trim());
		if (typeName.equals("double")) return Double.valueOf(value.trim());
		if (typeName.equals("boolean")) return Boolean.valueOf(value.trim());
		if (typeName.equals("char")) return value.length() > 0 ? Character.valueOf(value.charAt(0)) : null;
		if (typeName.equals("object")) return ObjectCacheHolder.getInstance().get(Integer.parseInt(value.trim()));
		return value;
	}
}
