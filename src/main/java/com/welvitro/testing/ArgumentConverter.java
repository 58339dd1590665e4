package com.welvitro.testing;

/**
 * Converts command arguments to the parameter types of a field, method or array element.
 */
public class ArgumentConverter {

	/**
	 * Fills converted with each argument converted to its type: numbers are widened or narrowed
	 * to the numeric type when the value fits, text is taken for a String, a char array or a
	 * single char, and any other value must be an instance of the type.
	 * @return the index of the first argument that does not match its type, or -1 when all match
	 * @throws ConversionException when a number does not fit its type, e.g. 300 for a byte
	 */
	public static int convertArguments(Class[] types, Object[] args, Object[] converted) throws ArgumentCountException, ConversionException {
		if (types.length != args.length || converted.length < args.length)
			throw new ArgumentCountException(types.length, args.length);

		for (int i = 0; i < types.length; i++) {
			Class type = wrapper(types[i]);
			Object arg = args[i];
			Object result = null;

			if (arg == null) {
				if (types[i].isPrimitive())
					return i;
			} else if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
					|| type == Float.class || type == Double.class) {
				if (!(arg instanceof Number))
					return i;
				result = convertNumber((Number) arg, type, i);
				if (result == null)
					return i;
			} else if (type == Character.class) {
				if (arg instanceof Character)
					result = arg;
				else if (arg instanceof String && ((String) arg).length() == 1)
					result = Character.valueOf(((String) arg).charAt(0));
				else
					return i;
			} else if (type == char[].class && arg instanceof String) {
				result = ((String) arg).toCharArray();
			} else if (type.isAssignableFrom(String.class) && arg instanceof char[]) {
				result = new String((char[]) arg);
			} else if (type.isInstance(arg)) {
				result = arg;
			} else {
				return i;
			}
			converted[i] = result;
		}
		return -1;
	}

	/**
	 * Null when the value has a fraction and the type is integral.
	 */
	private static Object convertNumber(Number value, Class type, int index) throws ConversionException {
		boolean integral = value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
		if (type == Double.class)
			return Double.valueOf(value.doubleValue());
		if (type == Float.class) {
			double d = value.doubleValue();
			if (Math.abs(d) > Float.MAX_VALUE && !Double.isInfinite(d))
				throw new ConversionException(index);
			return Float.valueOf((float) d);
		}
		if (!integral && value.doubleValue() != Math.rint(value.doubleValue()))
			return null;
		long l = value.longValue();
		if (!integral && (value.doubleValue() > Long.MAX_VALUE || value.doubleValue() < Long.MIN_VALUE))
			throw new ConversionException(index);
		if (type == Long.class)
			return Long.valueOf(l);
		if (type == Integer.class) {
			if (l > Integer.MAX_VALUE || l < Integer.MIN_VALUE) throw new ConversionException(index);
			return Integer.valueOf((int) l);
		}
		if (type == Short.class) {
			if (l > Short.MAX_VALUE || l < Short.MIN_VALUE) throw new ConversionException(index);
			return Short.valueOf((short) l);
		}
		if (l > Byte.MAX_VALUE || l < Byte.MIN_VALUE) throw new ConversionException(index);
		return Byte.valueOf((byte) l);
	}

	private static Class wrapper(Class type) {
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == boolean.class) return Boolean.class;
		if (type == char.class) return Character.class;
		return type;
	}
}
