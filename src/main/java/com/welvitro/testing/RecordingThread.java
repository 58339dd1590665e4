/*
 * Runs posted tasks one at a time on a dedicated HandlerThread's looper.
 */
package com.welvitro.testing;

import android.os.Handler;
import android.os.HandlerThread;

public class RecordingThread {

	private HandlerThread	thread		= null;
	private Handler			handler		= null;

	public void start() {
		thread = new HandlerThread("TC_RECORDING_THREAD");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	/**
	 * Valid only between start and stop; handler is null outside that span.
	 */
	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	public void stop() {
		thread.getLooper().quit();
		thread = null;
		handler = null;
	}

}
