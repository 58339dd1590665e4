package com.welvitro.testing;

/**
 * A command that could not be run.
 */
public class TestException extends Exception {

	public TestException(String message, Throwable cause) {
		super(message, cause);
	}
}
