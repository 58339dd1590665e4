/*
 * Receives events from an EventRecorder and integer line positions.
 */
package com.welvitro.testing;

public interface EventSink {
	void onPosition(int line);
	void onEvent(EventRecorder sender, UiEvent evt);
}
