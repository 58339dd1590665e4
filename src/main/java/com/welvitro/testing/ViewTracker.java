package com.welvitro.testing;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hooks the views of each new window or activity, and records taps on the action bar's home
 * views.
 */
public class ViewTracker implements GestureDetector.OnGestureListener {
	final ActionBarHelper helper;
	private View touchedView = null;

	public ViewTracker(ActionBarHelper helper) {
		this.helper = helper;
	}

	public void trackView(View root) {
		WindowFinder finder = new WindowFinder();
		finder.setRootView(root);
		TouchInterceptorRegistry.attachToWindow(finder);
		Activity activity = ServiceLocator.getCurrentActivity();
		if (activity != null && activity.getWindow().getDecorView() == root.getRootView())
			helper.hookActionBar(activity);
	}

	public void markTouched(View view) {
		touchedView = view;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (touchedView != null)
			helper.recorder.record(new UiEvent(touchedView, "Touch", null, false));
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
