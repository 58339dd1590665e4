/*
 * A FrameLayout placed above a window's content that reports each touch and key-down to
 * ServiceLocator, with the stored root group, before normal handling. On detach it removes the
 * root from the object indexes, clears its focus and drops its single child.
 */
package com.welvitro.testing;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TouchInterceptorLayout extends FrameLayout {
	
	private static String TAG = "TouchInterceptorView";
	private ViewGroup rootViewGroup = null;

	public TouchInterceptorLayout(Context context) {
		super(context);
	}	
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		ServiceLocator.dispatchTouchEvent(ev, rootViewGroup);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		ServiceLocator.getObjectIndexes().removeView(rootViewGroup);
		ServiceLocator.setViewFocus(false, rootViewGroup);
		
		// Removing the lone wrapped child frees it from this parent so it can be attached again;
		// with more than one child nothing is removed.
		if (getChildCount() == 1) {
			removeViewAt(0);
		}
		
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ServiceLocator.dispatchKeyEventToView(event, rootViewGroup);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	public void setRootViewGroup(ViewGroup rootViewGroup) {
		this.rootViewGroup = rootViewGroup;
	}
	
}
