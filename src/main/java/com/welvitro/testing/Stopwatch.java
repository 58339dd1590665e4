/*
 * A ViewLifecycleListener exposing running state, start, elapsed time and reset.
 */
package com.welvitro.testing;

public interface Stopwatch extends ViewLifecycleListener {
	boolean isRunning();
	long getStart();
	long getElapsed();
	void reset();
	
}
