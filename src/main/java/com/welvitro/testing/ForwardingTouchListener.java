/*
 * Wraps a popup's touch interceptor so that each touch reaches the recorder through
 * ServiceLocator, with the root view, before the previous interceptor sees it.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;

class ForwardingTouchListener implements View.OnTouchListener {
	private View.OnTouchListener delegate = null;
	
	public ForwardingTouchListener(View.OnTouchListener previousInterceptor) {
		delegate = previousInterceptor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ServiceLocator.dispatchTouchEvent(event, v.getRootView());
		if (delegate != null) {
			delegate.onTouch(v, event);
		}
		// The previous interceptor's result is ignored and false is returned, so the touch is
		// never consumed here.
		return false;
	}
}
