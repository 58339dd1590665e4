/*
 * Runnable that passes a prepared Wait action to the recorder.
 */
package com.welvitro.testing;

class WaitNotifier implements Runnable {
	final WebElementWaiter action;

	WaitNotifier(WaitCommand targetView, WebElementWaiter actionRecord) {
		action = actionRecord;
	}

	@Override
	public void run() {
		ServiceLocator.getRecorder().record(action);
	}
}
