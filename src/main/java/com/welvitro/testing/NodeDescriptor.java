/*
 * Read-only contract exposing an id, count, enabled flag and label.
 */
package com.welvitro.testing;

public interface NodeDescriptor {

	int getId();
	int getCount();	
	boolean isEnabled();
	String getLabel();
	
}
