/*
 * Holds a resolved text value and whether it is quoted.
 */
package com.welvitro.testing;

public class ResolvedValue 
{
	public String value;
	public boolean quoted;	
	public ResolvedValue() {}
}
