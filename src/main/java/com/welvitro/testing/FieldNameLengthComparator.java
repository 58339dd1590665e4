/*
 * Orders fields by name length, longest first, then by name ignoring case; loadMembers sorts with
 * it so findMember can binary-search.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameLengthComparator implements Comparator {
	public int compareFieldNames(Field a, Field b) {
		if (a.getName().length() != b.getName().length()) {
			return b.getName().length() > a.getName().length() ? 1 : -1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}

	@Override
	public int compare(Object a, Object b) {
		return compareFieldNames((Field)a, (Field)b);
	}
}
