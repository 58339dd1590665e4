package com.welvitro.testing;

import android.graphics.Point;
import android.view.View;
import android.widget.Spinner;

/**
 * The recorder the widget hooks report to.
 */
public interface EventRecorder extends ActionBarCallbacks, TouchInterceptorCallback, RecordStore, Provider {
	RecordingState getState();

	/** The state while recording, with the id of the last recorded step; null otherwise. */
	RecordingState current();

	void record(EventBase event);

	/**
	 * Records a value change; a repeat of it on the same target replaces it, so typing records one
	 * SetText and a drag one position.
	 */
	void recordEvent(EventBase event);

	/** Hooks the views of a tree that was attached to a window. */
	void record(ViewNode2 tree);

	void record(WebActionPart part);

	View getFocusedView();

	void onViewFocused(View view);

	Point getLastTouch();

	boolean isSpinnerShown();

	Spinner getShownSpinner();

	EventSink getSpinnerListener();
}
