/*
 * Base for widget hooks: keeps the recorder, uses it as label Provider when it is one, and keeps
 * hash codes of installed wrappers. A null listener is never in the set, so it always gets
 * wrapped.
 */
package com.welvitro.testing;

import java.util.HashSet;

public abstract class WidgetHookBase implements WidgetHook {
	protected HashSet hashes = new HashSet();
	protected EventRecorder recorder = null;
	protected Provider labeler = null;

	@Override
	public void setRecorder(EventRecorder e) {
		recorder = e;
		if (e instanceof Provider)
			labeler = (Provider)e;
	}

	protected boolean containsHash(Object listener) {
		if (listener != null) {
			int hash = listener.hashCode();
			return hashes.contains(hash);
		}
		return false;
	}

	protected void addHash(Object listener) {
		int hash = listener.hashCode();
		hashes.add(hash);
	}
}
