/*
 * Members of one class as arrays; both stay null until ReflectionLookup fills them.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassMembers {
	public Method[] methods = null;
	public Field[] fields = null;
}
