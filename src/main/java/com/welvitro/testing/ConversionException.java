package com.welvitro.testing;

/**
 * An argument whose value does not fit the parameter type, e.g. 300 for a byte.
 */
public class ConversionException extends Exception {

	public final int paramIndex;

	public ConversionException(int paramIndex) {
		super("Value out of range for parameter " + paramIndex);
		this.paramIndex = paramIndex;
	}
}
