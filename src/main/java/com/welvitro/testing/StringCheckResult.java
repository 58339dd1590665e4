/*
 * Carries text after ValueResolver's replacement step, plus whether it is empty.
 */
package com.welvitro.testing;

public class StringCheckResult 
{
	public boolean empty = false;
	public String text = null;
}
