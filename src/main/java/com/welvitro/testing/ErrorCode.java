package com.welvitro.testing;

/**
 * Error codes of an answer; code is the value written on the wire.
 */
public enum ErrorCode {
	NoError(0),
	Exception(1),
	InvalidParamCount(2),
	MemberNotFound(3),
	TypeMismatch(4),
	TypeOverflow(5);

	public final int code;

	ErrorCode(int code) {
		this.code = code;
	}
}
