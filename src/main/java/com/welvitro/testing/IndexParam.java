package com.welvitro.testing;

/**
 * A recorded pair of indexes, such as hour and minute.
 */
public class IndexParam {
	public final int index;
	public final int subIndex;

	public IndexParam(int index, int subIndex) {
		this.index = index;
		this.subIndex = subIndex;
	}
}
