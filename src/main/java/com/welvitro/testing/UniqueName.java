/*
 * Pairs a name from UniqueNameGenerator with the suffix number it received.
 */
package com.welvitro.testing;

public class UniqueName {
	public int suffix;
	public String name;
	
	public UniqueName() {}
}
