/*
 * Maps names to integer indexes and back.
 */
package com.welvitro.testing;

interface SymbolTable {
	int indexOf(String name);
	String nameAt(int index);
}
