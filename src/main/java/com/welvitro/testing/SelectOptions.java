/*
 * Target of a Multiselect action: option texts plus the indices of the selected options.
 */
package com.welvitro.testing;

public class SelectOptions {
	public String[] values;
	public int[] indices;
}
