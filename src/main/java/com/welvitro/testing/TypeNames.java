package com.welvitro.testing;

/**
 * Maps a wrapper class name to its primitive type name, e.g. java.lang.Integer to int; other
 * names are returned unchanged.
 */
public class TypeNames {

	public static String toPrimitiveName(String className) {
		if ("java.lang.Integer".equals(className)) return "int";
		if ("java.lang.Long".equals(className)) return "long";
		if ("java.lang.Short".equals(className)) return "short";
		if ("java.lang.Byte".equals(className)) return "byte";
		if ("java.lang.Float".equals(className)) return "float";
		if ("java.lang.Double".equals(className)) return "double";
		if ("java.lang.Boolean".equals(className)) return "boolean";
		if ("java.lang.Character".equals(className)) return "char";
		return className;
	}
}
