/*
 * Fluent contract: withParameter returns a query for chaining, and getResult yields its value.
 */
package com.welvitro.testing;

public interface ObjectQuery {
	
	ObjectQuery withParameter(String paramName);
	Object getResult();	

}
