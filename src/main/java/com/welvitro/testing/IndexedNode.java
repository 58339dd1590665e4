/*
 * Contract for objects that expose a single integer index.
 */
package com.welvitro.testing;

public interface IndexedNode {

	int getIndex();
}
