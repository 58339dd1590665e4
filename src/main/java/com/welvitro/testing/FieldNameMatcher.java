/*
 * Comparator used as a binary-search key: it ignores its second argument and compares each field's
 * name with the stored name in the order FieldNameLengthComparator sorts by, so a null search key
 * still finds names equal ignoring case. A null element throws NullPointerException.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameMatcher implements Comparator {
	
	private String name;
	
	public FieldNameMatcher(String name) {
		this.name = name;         
	}
	
	public int compareToName(Field a, Field b) {
		if (a == null) {
			throw new NullPointerException();
		}
		
		if (a.getName().length() != this.name.length()) {
			return this.name.length() > a.getName().length() ? 1 : -1;
		}		  
		
		return a.getName().compareToIgnoreCase(this.name);
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareToName((Field)a, (Field)b);
	}
}
