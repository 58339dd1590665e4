/*
 * Reads a PopupWindow's current touch interceptor through its private field and tells whether it
 * is already a ForwardingTouchListener, so a popup is wrapped only once.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

class PopupTouchInterceptors {

	private static Field interceptorField;
	
	static {
		try {
			// Looked up once; if the field is missing it stays null, and getTouchInterceptor then
			// returns null.
			interceptorField = PopupWindow.class.getDeclaredField("mTouchInterceptor");
			interceptorField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
	static View.OnTouchListener getTouchInterceptor(PopupWindow window) {
		View.OnTouchListener interceptor = null;
		if (interceptorField != null) {
			try {
				interceptor = (View.OnTouchListener) interceptorField.get(window);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return interceptor;
	}
	
	static boolean isWrapped(View.OnTouchListener interceptor) {
		// Matches the exact class, so a subclass counts as unwrapped.
		return interceptor != null && interceptor.getClass().equals(ForwardingTouchListener.class);
	}
}
