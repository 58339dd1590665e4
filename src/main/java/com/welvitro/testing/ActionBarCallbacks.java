package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of a finger lift on a spinner; the sink receives the item picked from its drop-down.
 */
public interface ActionBarCallbacks {
	void handleTouch(View view, MotionEvent event, EventSink sink);
}
