package com.welvitro.testing;

/**
 * A recorded key code.
 */
public class KeyCodeValue {
	public final int keyCode;

	public KeyCodeValue(int keyCode) {
		this.keyCode = keyCode;
	}
}
