package com.welvitro.testing;

/**
 * A recorded set of flags.
 */
public class FlagParam {
	public final int flags;

	public FlagParam(int flags) {
		this.flags = flags;
	}
}
