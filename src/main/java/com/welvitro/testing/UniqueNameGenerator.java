/*
 * Turns arbitrary text into identifier-like names and keeps them unique within one generator,
 * comparing names case-insensitively.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Locale;

public class UniqueNameGenerator
{
	private HashMap usedNames;	
	
	/**
	 * Returns defValue for null or empty input. Leading characters are dropped until a letter
	 * appears, letters and digits are kept, and each run of other characters becomes one
	 * underscore; output stops at 255 characters. For example, "  9ab--c d" gives "ab_c_d", while
	 * "123" gives "" rather than defValue.
	 */
	public static String sanitize(String value, String defValue) {
		
		//Check for null value
		int len = 0;
		if (value!=null)
			len=value.length();
		if (len==0) return defValue;
		int max = 256;
		int ml=len;
		if (len>max) ml=max;
		char[] name = new char[ml];
		int j = 0;
		boolean wasSpecial=false;
		
		for (int i = 0; i < len; i++) {
			char c = value.charAt(i);
			boolean isFirst = (j == 0);
			if (!isFirst || Character.isLetter(c)) {
				if (Character.isLetter(c)||Character.isDigit(c)) {
					name[j++] = c;
					wasSpecial=false;
				}
				if (!Character.isLetter(c)&&!Character.isDigit(c)
						&&!wasSpecial) {
					name[j++] = '_';
					wasSpecial=true;
				}
				if (j == (max-1)) break;
			}
		} 
		return new String(name, 0, j);
	}

	public UniqueNameGenerator() {
		usedNames = new HashMap();		
	}
	
	public String toIdentifier(String aValue) {
		String name = sanitize(aValue, "Item");
		name = uniqueNameOf(name);
		return name;
	}
	
	public String uniqueNameOf(String aName) {
		UniqueName uname = makeUnique(aName);
		return uname.name;
	}
	
	public UniqueName makeUnique(String inputName) {
		UniqueName uname = new UniqueName();
		uname.suffix = 1;
		uname.name = inputName;
		// An empty name is returned unchanged with suffix 1 and is not recorded.
		if (uname.name.length() == 0) return uname;
		String key = uname.name.toUpperCase(Locale.ENGLISH);
		
		Integer val = (Integer) usedNames.get(key);
		if (val == null) {
			// The stored 2 is the first suffix tried when this name is used again.
			usedNames.put(key, 2);
		} else {
			int suffix = val;
			String name;
			// Create suffixed name
			int origLen = key.length();
			int len = origLen;
			StringBuilder builder = new StringBuilder(key);
			builder.append('_');
			// Tries KEY_2, KEY_3 and so on until one is unused: "Item", then "item", then "ITEM"
			// give "Item", "item_2", "ITEM_3". Suffixed forms are recorded too, so a later
			// "Item_2" becomes "Item_2_2".
			do {
				builder.setLength(len + 1);
				builder.append(suffix);
				suffix++;
				name = builder.toString();
			} while (usedNames.get(name) != null);
			// Restore the original case of the prefix
			builder.replace(0, origLen, uname.name);
			uname.name = builder.toString();
			usedNames.put(name, 2);
			uname.suffix = suffix - 1;
		}
	    return uname;
	}
}
