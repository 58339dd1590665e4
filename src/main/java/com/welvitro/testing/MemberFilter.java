/*
 * Decides which declared fields and methods ClassIntrospector keeps in a ClassInfo.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface MemberFilter {
	public boolean acceptField(Field field);
	public boolean acceptMethod(Method method);
}
