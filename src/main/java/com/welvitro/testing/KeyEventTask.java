/*
 * Records an optional action, then redelivers a key event rebuilt from its Parcel bytes to the
 * window callback.
 */
package com.welvitro.testing;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Window;

class KeyEventTask implements Runnable {
	
	private RecordedAction action = null;
	private byte[] eventData = null;
	private Window.Callback callback = null;

	public KeyEventTask(RecordedAction action, byte[] eventData, Window.Callback callback) {
		this.eventData = eventData;
		this.action = action;
		this.callback = callback;
	}

	@Override
	public void run() {
		
		// Recording comes before dispatch; a null action just replays the key.
		if (action != null) {
			ServiceLocator.getRecorder().record(action);
		}
		
		Parcel p = Parcel.obtain();
		p.unmarshall(eventData, 0, eventData.length);
		p.setDataPosition(0);
		KeyEvent event = (KeyEvent) p.readValue(null);
		p.recycle();
		
		callback.dispatchKeyEvent(event);
	}
	
}
