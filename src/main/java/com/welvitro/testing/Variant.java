/*
 * Holds one value tagged as empty, boolean, int, double or string, with conversion between kinds,
 * matching, ordering and a binary form. The getters convert the stored value to the requested
 * kind; getInt and getDouble throw VariantException for strings that don't parse. matchesValue and
 * compareValue convert the other variant to this one's kind and turn that failure into a
 * non-match. readVariantFrom and writeVariantTo use a tagged layout through BinaryBuffer: 18 bytes
 * for non-string kinds, or a tag followed by length-prefixed UTF-16LE text.
 */
package com.welvitro.testing;

import java.nio.BufferOverflowException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Variant {
	
	private VariantType type = VariantType.VAR_EMPTY;
	private Object value = null;
	
	public Variant(double val) {
		type = VariantType.VAR_DOUBLE;
		value = val;		
	}

	public Variant(boolean val) {
		type = VariantType.VAR_BOOL;
		value = val;	
	}

	public Variant(int val) {
		type = VariantType.VAR_INT;
		value = val;		
	}
	
	public Variant() {
		type = VariantType.VAR_EMPTY;
		value = null;		
	}
	
	public Variant(String string) {
		type = VariantType.VAR_STRING;
		value = string;	
	}

	/**
	 * Bytes are held as a string of one char per byte.
	 */
	public Variant(byte[] bytes) {
		this(new String(bytes, StandardCharsets.ISO_8859_1));
	}

	/**
	 * Each kind gets its zero value: false, an empty string, 0.0 or 0, with null for empty.
	 */
	public Variant(VariantType type) {
		this.type = VariantType.VAR_EMPTY;
		value = null;
		this.type = type;
		
		switch (type) {
		case VAR_BOOL:
			value = false;
			break;
		case VAR_STRING:
			value = new String("");
			break;			
		case VAR_DOUBLE:
			value = 0.0;
			break;			
		case VAR_INT:
			value = 0;
			break;
		case VAR_EMPTY:
		default:
			value = null;
		}
	}

	/**
	 * Every fixed-size record is 18 bytes. For tag 3 that is 2 tag bytes, 8 skipped bytes, a
	 * 4-byte int and 4 skipped bytes, which matches what writeVariantTo emits.
	 */
	public static Variant readVariantFrom(BinaryBuffer memoryStream) {
		short vType = memoryStream.readShort();
		switch (vType) {
		case 11:
			memoryStream.skip(8);
			boolean b = memoryStream.readBool();
			memoryStream.skip(6);
			return new Variant(b);
		case 2:
			memoryStream.skip(8);
			// A 2-byte short widens to the int constructor and becomes VAR_INT.
			short s = memoryStream.readShort();
			memoryStream.skip(6);
			return new Variant(s);
		case 3:
			memoryStream.skip(8);
			int v = memoryStream.readInt();
			memoryStream.skip(4);
			return new Variant(v);
		case 4:
			memoryStream.skip(8);
			// The float widens to double and becomes VAR_DOUBLE.
			double f = memoryStream.readFloat();
			memoryStream.skip(4);
			return new Variant(f);
		case 5:
			memoryStream.skip(8);
			double d = memoryStream.readDouble();
			return new Variant(d);
		case 72:
		case 256:
		case 8:
			// All three tags read as a length-prefixed UTF-16LE string.
			return new Variant(memoryStream.readString());
		default:
			// Any other tag skips the 16 payload bytes of a fixed record and yields an empty
			// variant.
			memoryStream.skip(16);
			return new Variant(VariantType.VAR_EMPTY);
		}
	}
	
	/**
	 * Short widens to int and Float to double. Any other type, including null, gives an empty
	 * variant.
	 */
	public static Variant fromObject(Object o) {
		if (o instanceof Integer) {
			return new Variant((Integer)o);
		}
		if (o instanceof Short) {
			return new Variant((Short)o);
		}
		if (o instanceof Double) {
			return new Variant((Double)o);	
		}
		if (o instanceof Float) {
			return new Variant((Float)o);						
		}
		if (o instanceof Boolean) {
			return new Variant((Boolean)o);						
		}
		if (o instanceof String) {
			return new Variant(new String((String)o));						
		}
		return new Variant();
	}

	public VariantType getType() {
		return type;
	}
	
	public boolean equalsValue(Object o, boolean isCaseSensitive) {
		return matchesValue(o, isCaseSensitive, false);
	}
	
	/**
	 * Matches the value given with the one it is called upon.
	 * 
	 * The given value is converted to the type of this variant before comparing;
	 * strings are matched as a wildcard or, if requested, as a pattern.
	 *  
	 * @param o The object to be matched against the called upon variant
	 * @param isCaseSensitive Cares about case. Used when matching strings
	 * @param isRegex Matches strings as a pattern instead of a wildcard
	 * @return Returns true if o is a variant whose value matches the one of this variant
	 */
	public boolean matchesValue(Object o, boolean isCaseSensitive, boolean isRegex) {
		// A non-Variant argument never matches.
		if (!(o instanceof Variant)) {
			return false;
		}
		Variant v = (Variant)o;
		try {
			// Converts v to this variant's kind. For example, an int 3 matches a double 3.9
			// because intValue truncates it to 3, matches the string "3", and fails on "abc" when
			// getInt throws.
			switch (getType()) {
			case VAR_DOUBLE:
				return v.getDouble() == getDouble();
			case VAR_BOOL:
				return v.getBool() == getBool();
			case VAR_INT:
				return v.getInt() == getInt();
			case VAR_STRING:
				if (isRegex) {
					try {
						// v's string is the pattern and this string is searched with find, so a
						// match anywhere counts. A conversion or compile failure gives false.
						String converted = PatternConverter.toJavaRegex(v.getString());
						Pattern p = Pattern.compile(converted);
						Matcher matcher = p.matcher(getString());
						return matcher.find();
					} catch (Exception e) {
						return false;
					}
				} else {
					// Passes v's string first and this variant's string second.
					return StringUtils.matchesWildcard(v.getString(), getString(), isCaseSensitive);
				}
			case VAR_EMPTY:
			default:
				return false;
			}
		} catch (VariantException e) {
			return false;
		}		
	}

	public CompareResult compareValue(Object o, boolean isCaseSensitive) {
		if (!(o instanceof Variant)) {
			return CompareResult.CR_NOT_EQUAL;
		}
		Variant v = (Variant)o;
		
		try {
			switch (getType()) {
			case VAR_DOUBLE:
				// CR_LESS means this value is below v's. A NaN on either side fails both tests and
				// gives CR_GT.
				return v.getDouble() == getDouble() ? CompareResult.CR_EQUAL : getDouble() < v.getDouble() ? CompareResult.CR_LESS : CompareResult.CR_GT;
			case VAR_BOOL:
				// Booleans have no order, so any difference is CR_NOT_EQUAL.
				return v.getBool() == getBool() ? CompareResult.CR_EQUAL : CompareResult.CR_NOT_EQUAL;					
			case VAR_INT:
				return v.getInt() == getInt() ? CompareResult.CR_EQUAL : getInt() < v.getInt() ? CompareResult.CR_LESS : CompareResult.CR_GT;		
			case VAR_STRING:	
				String vString = v.getString();
				String thisString = getString();

				// A wildcard match counts as equal. Otherwise ordering uses compareTo: this
				// "apple" against v "banana" gives CR_LESS.
				if (StringUtils.matchesWildcard(vString, thisString, isCaseSensitive)) {
					return CompareResult.CR_EQUAL;	
				} else {			
					if (vString.compareTo(thisString) > 0) {
						return CompareResult.CR_LESS;
					} else {
						return CompareResult.CR_GT;
					}
				}
			case VAR_EMPTY:
			default:
				return CompareResult.CR_NOT_EQUAL;
			}
		} catch (VariantException e) {
			return CompareResult.CR_NOT_EQUAL;
		}
	}

	public boolean isEmpty() {
		return (type == VariantType.VAR_EMPTY);
	}

	/**
	 * Non-string kinds always total 18 bytes. A string takes the 2-byte tag 8, a 4-byte char count
	 * and two bytes per char.
	 */
	public boolean writeVariantTo(BinaryBuffer memoryStream) {
		short vType = 0; // VAR_EMPTY;

		switch (type) {
		case VAR_DOUBLE:
			vType = 5;
			break;
		case VAR_BOOL:
			vType = 11;
			break;
		case VAR_INT:
			vType = 3;
			break;
		case VAR_STRING:
			vType = 8;
			break;
		case VAR_EMPTY:
		default:
			vType = 0;
		}
	
		try {
			memoryStream.writeShort(vType);
			
			switch (type) {
			case VAR_DOUBLE:
				// The tag is repeated and followed by 6 zeros; readVariantFrom skips these 8 bytes
				// as one block.
				memoryStream.writeShort(vType);
				memoryStream.writeZeros(6);
				memoryStream.writeDouble((Double)value);
				break;
			case VAR_BOOL:
				memoryStream.writeShort(vType);
				memoryStream.writeZeros(6);
				memoryStream.writeBool((Boolean)value);
				memoryStream.writeZeros(6);
				break;
			case VAR_INT:
				memoryStream.writeShort(vType);
				memoryStream.writeZeros(6);
				memoryStream.writeInt((Integer)value);
				memoryStream.writeZeros(4);
				break;
			case VAR_STRING:
				memoryStream.writeString((String)value);
				break;
			case VAR_EMPTY:
			default:
				memoryStream.writeZeros(16);
				break;
			}
			return true;
		} catch (BufferOverflowException e) {
			return false;
		}
    }
	
 	public boolean isEqualTo(Object v) {
		// Shorthand for case-insensitive wildcard equality.
		return equalsValue(v, false);
    }
	
    /**
     * A double is truncated toward zero, so 3.9 gives 3 and -3.9 gives -3. A string must parse as
     * an integer, so "3.5" throws VariantException.
     */
    public int getInt() throws VariantException {
    		switch (type) {
    		case VAR_DOUBLE:
    			return ((Double)value).intValue();
    		case VAR_BOOL:
    			// true converts to 1 and false to 0.
    			return (Boolean)value ? 1 : 0;
    		case VAR_INT:
    			return (Integer)value;
    		case VAR_EMPTY:
    			return 0;
    		case VAR_STRING:
    			try {
    				int v = Integer.parseInt((String)value);
    				return v;
    			} catch (NumberFormatException e) {
    				throw new VariantException(this);
    			}
    		default:
    			throw new VariantException(this);
    		}
    }
    
    public CompareResult compareWith(Object v) {
		// Shorthand for a case-insensitive compareValue.
		return compareValue(v, false);
    }
    
    public double getDouble() throws VariantException {
		switch (type) {
		case VAR_DOUBLE:
			return (double)((Double)value);
		case VAR_BOOL:
			return (Boolean)value ? 1.0 : 0.0;
		case VAR_INT:
			return ((Integer)value).doubleValue();
		case VAR_EMPTY:
			return 0.0;
		case VAR_STRING:
			try {
				double d = Double.parseDouble((String)value);
				return d;
			} catch (NumberFormatException e) {
				throw new VariantException(this);
			}
		default:
			throw new VariantException(this);
		}
    }

    /**
     * A double is truncated before the zero test, so 0.5 is false. A string is true for "true" in
     * any case or for a nonzero integer. Any other text, such as "false" or "yes", gives false and
     * never throws.
     */
    public boolean getBool() throws VariantException {
		switch (type) {
		case VAR_DOUBLE: {
			return ((Double)value).intValue() != 0 ? true : false;
		}
		case VAR_BOOL: {
			return (Boolean)value;
		}
		case VAR_INT: {
			return ((Integer)value).intValue() != 0 ? true : false;
		}
		case VAR_EMPTY: 
			return false;
		case VAR_STRING: {
			String s = (String)value;
			if ("true".equalsIgnoreCase(s)) {
				return true;
			}
			int v = 0;			
			try {
				v = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				;
			}
			return (v != 0 ? true : false);
		}
		default:
			throw new VariantException(this);
		}
    }
    
    public String getString() throws VariantException {
		switch (type) {
		case VAR_DOUBLE:
			// Uses Double.toString, so 3.0 becomes "3.0", not "3".
			return ((Double)value).toString();
		case VAR_BOOL:
			return ((Boolean)value).toString();
		case VAR_INT:
			return ((Integer)value).toString();
		case VAR_STRING:
			return (String)value;
		case VAR_EMPTY:
			return new String("");
		default:
			throw new VariantException(this);
		}
    }
}
