/*
 * Binary-search key for methods: the second argument is ignored and each method's name is compared
 * with the stored name in MethodNameLengthComparator's order, so a null key finds names equal
 * ignoring case. A null element throws NullPointerException.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameMatcher implements Comparator {
	private String name;
	
	public MethodNameMatcher(String name) {
		this.name = name;         
	}
	
	public int compareMethodName(Method a, Method b) {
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
		return compareMethodName((Method)a, (Method)b);
	}
}
