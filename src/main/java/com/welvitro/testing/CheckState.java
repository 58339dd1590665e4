package com.welvitro.testing;

/**
 * A recorded check state: 1 checked, 0 unchecked.
 */
public class CheckState {
	public final int state;

	public CheckState(int state) {
		this.state = state;
	}
}
