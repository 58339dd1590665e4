/*
 * Records a click's action, if any, and replays its touch through the window callback with
 * timestamps moved to the present.
 */
package com.welvitro.testing;

import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

class TouchDispatchTask implements Runnable {

	private EventBase action = null;
	final ClickEventTask clickTask;
	
	public TouchDispatchTask(ClickEventTask task, EventBase action) {
		this.clickTask = task;
		this.action = null;
		this.action = action;
	}

	/**
	 * Copies every pointer and keeps the original gap between down time and event time. Example:
	 * original down at 1000 and move at 1120, with the down replayed at 5000, give a move with
	 * down time 5000 and event time 5120.
	 */
	private void replayMotionEvent(MotionEvent ev) {
		int count = ev.getPointerCount();
		
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i=0; i<count; ++i) {
			properties[i] = new MotionEvent.PointerProperties();
			coords[i] = new MotionEvent.PointerCoords();
			ev.getPointerProperties(i, properties[i]);
			ev.getPointerCoords(i, coords[i]);
		}
		
		long delta = ev.getEventTime() - ev.getDownTime();
		long now = ClickEventTask.lastDownTime;
		MotionEvent replayed = MotionEvent.obtain(now, now + delta, ev.getAction(), count, properties, coords, ev.getMetaState(), ev.getButtonState (), ev.getXPrecision(), ev.getYPrecision(), ev.getDeviceId(), ev.getEdgeFlags(), ev.getSource(), ev.getFlags());
		clickTask.callback.dispatchTouchEvent(replayed);
		replayed.recycle();
	}
	
	@Override
	public void run() {
		if (action != null) {
			ServiceLocator.getRecorder().record(action);
		}
		
		Parcel p = Parcel.obtain();
		p.unmarshall(clickTask.eventData, 0, clickTask.eventData.length);
		p.setDataPosition(0);
		MotionEvent dispatchedEvent = (MotionEvent) p.readValue(null);
		p.recycle();

		
		// Masked action 0 is ACTION_DOWN, which begins a gesture, so it refreshes the shared down
		// time before the replay.
		if ((dispatchedEvent.getAction()&0xFF) == 0) {
			ClickEventTask.lastDownTime = SystemClock.uptimeMillis();
		}
		
		replayMotionEvent(dispatchedEvent);
	}
}
