/*
 * Result of parseIndexedName: the base name and an occurrence index of at least 2.
 */
package com.welvitro.testing;

public class IndexedName {
	public String name = null;
	public int index = -1;
}
