/*
 * Base for conditions that keep one ExpressionContext, set at construction and returned unchanged
 * by getWrapped.
 */
package com.welvitro.testing;

@SuppressWarnings("rawtypes")
public abstract class AbstractElementHolder implements Condition {

	private ExpressionContext wrapped = null;
	
	public AbstractElementHolder(ExpressionContext wrapped) {
		this.wrapped = wrapped;
	}

	public ExpressionContext getWrapped() {
		return wrapped;
	}

}
