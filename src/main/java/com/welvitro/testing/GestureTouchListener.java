/*
 * Touch wrapper that marks the touched view on the helper's viewTracker and feeds each event to a
 * GestureDetector reporting to that tracker, then passes the event on to the wrapped listener.
 */
package com.welvitro.testing;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	GestureDetector gestureDetector = null;

	private View.OnTouchListener delegate = null;

	private View touchedView = null;

    final ActionBarHelper owner;

	public GestureTouchListener(ActionBarHelper owner, View.OnTouchListener delegate) {
        this.owner = owner;
		this.delegate  = delegate;
		gestureDetector = new GestureDetector(ServiceLocator.getApplication(), owner.viewTracker);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The first view seen is kept, so later touches arriving from another view still mark that
		// first view.
		if(touchedView == null)
			touchedView = v;
		owner.viewTracker.markTouched(touchedView);
		gestureDetector.onTouchEvent(event);

		// With no wrapped listener the event is reported as not consumed.
		return delegate != null ? delegate.onTouch(v,event) : false;

	}
}
