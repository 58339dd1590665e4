/*
 * Orders methods by name length, longest first, then by name ignoring case, matching the field
 * order; loadMembers uses it to prepare arrays for binary search.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameLengthComparator implements Comparator {
	public int compareMethodNameLength(Method a, Method b) {
		if (a.getName().length() != b.getName().length()) {
			return b.getName().length() > a.getName().length() ? 1 : -1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareMethodNameLength((Method)a, (Method)b);
	}      
}
