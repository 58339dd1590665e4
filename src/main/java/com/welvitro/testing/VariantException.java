/*
 * Signals a failed Variant conversion; the constructor does not store the variant passed to it.
 */
package com.welvitro.testing;

public class VariantException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public VariantException(Variant v) {
		
	}
			
}
