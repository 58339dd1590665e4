package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Receives touch events caught by a wrapped touch interceptor.
 */
public interface TouchInterceptorCallback {
	/**
	 * Called with the popup root and each intercepted motion event.
	 */
	void onTouchIntercept(ViewGroup root, MotionEvent ev);
}
