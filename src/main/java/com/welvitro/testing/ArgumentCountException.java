package com.welvitro.testing;

/**
 * The argument and parameter counts differ.
 */
public class ArgumentCountException extends Exception {

	public ArgumentCountException(int expected, int given) {
		super("Expected " + expected + " arguments, got " + given);
	}
}
