/*
 * Orders fields whose names have equal length by exact, case-sensitive name, e.g. Size before
 * size; names of differing length throw NullPointerException.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameOrderComparator implements Comparator {		  
	
	public int compareFieldOrder(Field a, Field b) {		
		if (a.getName().length() != b.getName().length()) {
			throw new NullPointerException();
		}		
		
		return a.getName().compareTo(b.getName());
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareFieldOrder((Field)a, (Field)b);
	}
}
