package com.welvitro.testing;

/**
 * A coalescing filter of the EventChain. tryAccept says whether the filter takes over from a
 * step; while it holds the chain, tryAcceptNext sees each later step and returns true when it is
 * done, leaving in lastAction the step to pass on (null for none).
 */
abstract class BaseEventHandler {
	protected EventData lastAction = null;

	BaseEventHandler(EventChain chain) {
	}

	public abstract boolean tryAccept(EventData action);

	public abstract boolean tryAcceptNext(EventData action);

	/**
	 * A page event (change, SetText) for the held step; true when the filter is done.
	 */
	public boolean onEvent(WebActionPart event) {
		return false;
	}

	protected boolean matchesClass(String className, ViewClassType type) {
		return type.toString().equals(className);
	}
}
